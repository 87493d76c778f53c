/*
 * Stand-in for the FLV packet of the encoder/RTMP library, which no registry serves: one audio or
 * video tag's payload with its timestamp.
 */
package io.rtmpkit.flv;

public class FlvPacket {
    public static final int AUDIO = 8;
    public static final int VIDEO = 9;

    public final byte[] buffer;
    public final long timeStamp;
    public final int type;

    public FlvPacket(byte[] buffer, long timeStamp, int type) {
        this.buffer = buffer;
        this.timeStamp = timeStamp;
        this.type = type;
    }
}
