/*
 * Stand-in for the encoder/RTMP library (no registry serves it): receives the FLV video packets
 * an H264Packetizer makes.
 */
package io.rtmpkit.flv;

public interface VideoPacketCallback {
    void onVideoPacket(FlvPacket packet);
}
