/*
 * Stand-in for the encoder/RTMP library (no registry serves it): receives the FLV audio packets
 * an AacPacketizer makes.
 */
package io.rtmpkit.flv;

public interface AudioPacketCallback {
    void onAudioPacket(FlvPacket packet);
}
