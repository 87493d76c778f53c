package app.streaming.rtmp

import streamevents.StreamEventListener
import java.io.OutputStream
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue

class RtmpStream(
    private val connectChecker: StreamEventListener,
    private val commandsManager: CommandsManager
): c.l.b.b.c.c_2, c.l.b.b.d.c_2 {

    private var started = false
    private var executor: ExecutorService? = null
    private var sentBytes: Long = 0
    private var receivedBytes: Long = 0
    private var outputStream: OutputStream? = null
    private var droppedVideoPackets: Long = 0
    private var droppedAudioPackets: Long = 0
    private var connected = false
    /**
     * Both callbacks receive this stream, so the packets they produce come back through a and b.
     */
    private var videoCallback: c.l.b.b.c.a = c.l.b.b.c.a(this)
    private var audioCallback: c.l.b.b.d.a = c.l.b.b.d.a(this)

    /**
     * Volatile so a replaced queue reference is seen by every thread that reads it.
     */
    @Volatile
    private var packetQueue: BlockingQueue<c.l.b.b.a> = LinkedBlockingQueue(60)
    private val rtmpClient: c.l.b.c.b = c.l.b.c.b(connectChecker)
    override fun a(flvPacket: c.l.b.b.a) {
        // A full queue rejects the packet; it is counted as dropped.
        try {
            packetQueue.add(flvPacket)
        } catch (e: IllegalStateException) {
            droppedVideoPackets++
        }
    }

    /**
     * Audio follows the same full-queue rule as video but is counted separately in
     * droppedAudioPackets.
     */
    override fun b(flvPacket: c.l.b.b.a) {
        try {
            packetQueue.add(flvPacket)
        } catch (e: IllegalStateException) {
            droppedAudioPackets++
        }
    }
}
