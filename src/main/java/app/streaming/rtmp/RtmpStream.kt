/*
 * Collects FLV packets from an H.264 packetizer and an AAC packetizer, both of which call back
 * into this object, in one bounded queue, and drains that queue to an RtmpClient on a single
 * background thread. connect validates the URL, starts the drain thread once and opens the
 * connection; disconnect stops the thread, empties the queue and closes the client.
 */
package app.streaming.rtmp

import io.rtmpkit.flv.AacPacketizer
import io.rtmpkit.flv.AudioPacketCallback
import io.rtmpkit.flv.FlvPacket
import io.rtmpkit.flv.H264Packetizer
import io.rtmpkit.flv.VideoPacketCallback
import io.rtmpkit.rtmp.RtmpClient
import streamevents.StreamEventListener
import java.io.OutputStream
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.LinkedBlockingQueue

class RtmpStream(
    private val connectChecker: StreamEventListener,
    private val commandsManager: CommandsManager
): VideoPacketCallback, AudioPacketCallback {

    private var started = false
    private var executor: ExecutorService? = null
    private var sentBytes: Long = 0
    private var receivedBytes: Long = 0
    private var outputStream: OutputStream? = null
    private var droppedVideoPackets: Long = 0
    private var droppedAudioPackets: Long = 0
    private var connected = false
    /**
     * Both packetizers are given this instance, so their output arrives through onVideoPacket and
     * onAudioPacket.
     */
    private var videoCallback: H264Packetizer = H264Packetizer(this)
    private var audioCallback: AacPacketizer = AacPacketizer(this)

    @Volatile
    private var packetQueue: BlockingQueue<FlvPacket> = LinkedBlockingQueue(60)
    val rtmpClient: RtmpClient = RtmpClient(connectChecker)
    override fun onVideoPacket(flvPacket: FlvPacket) {
        // A full queue rejects the packet; it is counted as dropped.
        try {
            packetQueue.add(flvPacket)
        } catch (e: IllegalStateException) {
            droppedVideoPackets++
        }
    }

    /**
     * Uses the same drop rule as video, but the drop is counted separately.
     */
    override fun onAudioPacket(flvPacket: FlvPacket) {
        try {
            packetQueue.add(flvPacket)
        } catch (e: IllegalStateException) {
            droppedAudioPackets++
        }
    }

    /**
     * Reports video drops only and does not include audio drops.
     */
    val droppedVideo: Long get() = droppedVideoPackets

    /**
     * Checks the URL, then connects and starts sending the queued packets; a malformed URL is
     * reported to the checker as a failure.
     */
    fun connect(url: String) {
        if (!commandsManager.setUrl(url)) {
            connectChecker.onMessage("Endpoint malformed, should be: rtmp://ip:port/appname/streamname")
            return
        }
        // A second connect while already started skips this block and keeps the running loop and
        // queued packets; only rtmpClient.connect runs again.
        if (!started) {
            started = true
            packetQueue.clear()
            executor = Executors.newSingleThreadExecutor().also { it.execute { sendLoop() } }
        }
        rtmpClient.connect(url)
    }

    private fun sendLoop() {
        while (started) {
            val packet = try {
                // The one-second timeout lets the loop recheck started even when no packets
                // arrive. A null result just loops again.
                packetQueue.poll(1, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                // shutdownNow in disconnect interrupts a waiting poll, which ends the loop here.
                break
            } ?: continue
            // Only packets the client reports as sent add their buffer size to sentBytes.
            if (rtmpClient.send(packet)) sentBytes += packet.buffer.size
        }
    }

    fun disconnect() {
        // Clearing started first makes the loop exit at its next check, and shutdownNow also wakes
        // a poll that is still waiting.
        started = false
        executor?.shutdownNow()
        executor = null
        packetQueue.clear()
        rtmpClient.disconnect()
    }
}
