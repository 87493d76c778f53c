/*
 * Stand-in for the audio packetizer of the encoder/RTMP library, which no registry serves: holds
 * the callback that receives the FLV audio packets (no encoder runs here, so none are made).
 */
package io.rtmpkit.flv;

public class AacPacketizer {
    public final AudioPacketCallback callback;

    public AacPacketizer(AudioPacketCallback callback) {
        this.callback = callback;
    }
}
