/*
 * Runs a local MQTT broker around each test and drives the chat socket against it, with one
 * listener that counts ready signals on a latch and queues each received subject and message pair.
 * The test checks that a subscribed topic delivers its text and that other topics do not. It then
 * swaps the client and checks that a new, connected client replaces the old one.
 */
package com.belsanix.locostudio.network.socket

import app.stream.callback.BaseChatCallback
import backend.MqttBroker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The chat socket connects to the broker on creation, tells listeners when ready, and carries topics both ways. */
@RunWith(RobolectricTestRunner::class)
class MqttClientTest {
    private lateinit var broker: MqttBroker

    @Before fun start() { broker = MqttBroker().start() }
    @After fun stop() = broker.stop()

    @Test
    fun subscribedTopicDeliversPublishedText_andUpdateClientReconnects() {
        // A latch of 2 counts both onReady calls: the first connection takes it to 1, and the
        // client made by updateClient takes it to 0.
        val ready = CountDownLatch(2)
        val received = LinkedBlockingQueue<Pair<String?, String?>>()
        val mqtt = MqttClient()
        mqtt.listeners.add(object : BaseChatCallback() {
            override fun onReady() = ready.countDown()
            override fun onNotice(message: String?) {}
            override fun onPair(subject: String?, message: String?) { received.add(subject to message) }
        })
        // Waits only for the first onReady. The latch must stay at 1 so that the await below
        // proves the reconnect happened.
        waitFor { ready.count == 1L }
        // The null next to the topic in the array must not stop the real topic from being
        // subscribed.
        mqtt.subscribe(arrayOf("sticker/s1", null))
        // Gives the subscription time to reach the broker, because a message published before that
        // would not be delivered.
        Thread.sleep(300)
        mqtt.publish("sticker/s1", """{"id":7}""")
        mqtt.publish("other/s1", "not subscribed")
        assertEquals("sticker/s1" to """{"id":7}""", received.poll(5, TimeUnit.SECONDS))
        // The publish to "other/s1" must never arrive, so the queue stays empty for 500 ms.
        assertEquals(null, received.poll(500, TimeUnit.MILLISECONDS))

        val first = mqtt.client
        mqtt.updateClient()
        assertTrue(ready.await(5, TimeUnit.SECONDS))
        // The identity check proves a new client object was made, and the old one must be
        // disconnected.
        assertTrue(mqtt.client !== first && mqtt.client!!.isConnected && !first!!.isConnected)
    }

    /**
     * Polls every 20 ms for up to 5 s. The final assert fails the test if the condition still does
     * not hold at the deadline.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(condition())
    }
}
