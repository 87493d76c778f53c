/*
 * Stand-in for the video packetizer of the encoder/RTMP library, which no registry serves: holds
 * the callback that receives the FLV video packets (no encoder runs here, so none are made).
 */
package io.rtmpkit.flv;

public class H264Packetizer {
    public final VideoPacketCallback callback;

    public H264Packetizer(VideoPacketCallback callback) {
        this.callback = callback;
    }
}
