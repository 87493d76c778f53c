/*
 * Stand-in for the file recorder of the encoder/RTMP library, which no registry serves. Nothing in
 * the app records to a file, so it only says whether a recording runs.
 */
package io.rtmpkit.record;

public class RecordController {
    public boolean recording;

    public boolean isRecording() {
        return recording;
    }
}
