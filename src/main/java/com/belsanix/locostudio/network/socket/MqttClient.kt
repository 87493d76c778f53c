/*
 * Wraps a Paho MqttAsyncClient for chat. connect builds a client with a random id and in-memory
 * persistence. It installs a callback that passes events to every listener and starts an
 * asynchronous connect, whose failure reaches onNotice. subscribe, unsubscribe and publish go
 * through call, which drops them while the client is missing or not connected, so callers should
 * wait for onReady. updateClient replaces the client rather than reusing it.
 */
package com.belsanix.locostudio.network.socket

import android.util.Log
import app.stream.callback.ChatListener
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The chat socket: one MQTT connection, opened on creation, shared by every chat screen. Each
 * listener hears onReady on every (re)connect, onPair(topic, text) for each message, onClose when
 * the connection drops and onNotice when connecting fails. The broker is the system property
 * "locostudio.mqtt" (e.g. tcp://127.0.0.1:1883), else DEFAULT_BROKER.
 */
class MqttClient {
    /**
     * Copy-on-write, so Paho's callback thread can loop over the listeners while screens add or
     * remove them, without ConcurrentModificationException.
     */
    val listeners = CopyOnWriteArrayList<ChatListener>()

    /**
     * Volatile because Paho's threads and callers on other threads read it. disconnect clears it
     * before the old client closes.
     */
    @Volatile
    var client: MqttAsyncClient? = null
        private set

    /** A new client (new session id) in place of the current one, for a user who just signed in. */
    fun updateClient() {
        // disconnect clears the client first, so operations issued in between are skipped. connect
        // then starts a new client id and a clean session.
        disconnect()
        connect()
    }

    /** Drops the current connection and opens it again with the same client. */
    fun reconnect() {
        // With no client yet, this falls back to a fresh connect.
        val current = client ?: return connect()
        try {
            // The wait blocks for at most TIMEOUT_MILLIS. connect is then sent again on the same
            // client object and id, unlike updateClient.
            if (current.isConnected) current.disconnect().waitForCompletion(TIMEOUT_MILLIS)
            current.connect(options(), null, failureNotice)
        } catch (e: MqttException) {
            Log.d(TAG, "reconnect failed: ${e.message}")
        }
    }

    fun subscribe(topics: Array<String?>) {
        // Null topics are dropped, and when none are left nothing is sent.
        val names = topics.filterNotNull().toTypedArray()
        if (names.isEmpty()) return
        // Every topic gets QoS 1 (at least once), one array entry per topic.
        call("subscribe") { it.subscribe(names, IntArray(names.size) { QOS }) }
    }

    fun unsubscribe(topics: Array<String?>) {
        val names = topics.filterNotNull().toTypedArray()
        if (names.isEmpty()) return
        call("unsubscribe") { it.unsubscribe(names) }
    }

    fun publish(topic: String?, message: String) {
        if (topic == null) return
        // Sent as UTF-8 bytes, which toByteArray uses by default, at QoS 1 and not retained.
        call("publish") { it.publish(topic, message.toByteArray(), QOS, false) }
    }

    private fun connect() {
        // Each new client gets its own random id, so the broker never takes it for an earlier
        // session from this device.
        val next = MqttAsyncClient(brokerUri(), "studio-" + UUID.randomUUID(), MemoryPersistence())
        next.setCallback(object : MqttCallbackExtended {
            // Runs on the first connect and on every automatic reconnect. With clean sessions the
            // broker keeps no subscriptions, so listeners that need topics must subscribe again
            // here.
            override fun connectComplete(reconnect: Boolean, serverURI: String?) {
                listeners.forEach { it.onReady() }
            }

            override fun connectionLost(cause: Throwable?) {
                listeners.forEach { it.onClose() }
            }

            override fun messageArrived(topic: String?, message: MqttMessage?) {
                // Kotlin's String(ByteArray) decodes UTF-8, matching publish. A null message gives
                // null text.
                val text = message?.payload?.let { String(it) }
                listeners.forEach { it.onPair(topic, text) }
            }

            override fun deliveryComplete(token: IMqttDeliveryToken?) {}
        })
        // The client is set before connect, so call and disconnect can reach it even if connect
        // throws.
        client = next
        try {
            next.connect(options(), null, failureNotice)
        } catch (e: MqttException) {
            Log.d(TAG, "connect failed: ${e.message}")
        }
    }

    private fun disconnect() {
        val current = client ?: return
        client = null
        try {
            if (current.isConnected) current.disconnect().waitForCompletion(TIMEOUT_MILLIS)
            // close frees the client's resources, and the client cannot be used again afterwards.
            current.close()
        } catch (e: MqttException) {
            Log.d(TAG, "disconnect failed: ${e.message}")
        }
    }

    /** Runs an operation on a connected client; with none, the operation is dropped. */
    private fun call(what: String, operation: (MqttAsyncClient) -> Unit) {
        // A local copy keeps the checked client and the used client the same, even if updateClient
        // swaps it in between.
        val current = client
        if (current == null || !current.isConnected) {
            Log.d(TAG, "$what skipped: not connected")
            return
        }
        try {
            operation(current)
        } catch (e: MqttException) {
            Log.d(TAG, "$what failed: ${e.message}")
        }
    }

    /**
     * Paho reconnects on its own after a drop, with a 10-second connect timeout and a 30-second
     * keep-alive. Clean sessions start with no stored state.
     */
    private fun options() = MqttConnectOptions().apply {
        isAutomaticReconnect = true
        isCleanSession = true
        connectionTimeout = 10
        keepAliveInterval = 30
    }

    /**
     * Shared by connect and reconnect. Only failures are reported here; success arrives through
     * connectComplete.
     */
    private val failureNotice = object : IMqttActionListener {
        override fun onSuccess(asyncActionToken: IMqttToken?) {}

        override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
            listeners.forEach { it.onNotice(exception?.message) }
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in the order written, so listeners and
     * failureNotice already exist when connect uses them. Placing this block above failureNotice
     * would hand connect a null listener.
     */
    init {
        connect()
    }

    companion object {
        const val PROPERTY = "locostudio.mqtt"
        const val DEFAULT_BROKER = "ssl://chat.service.example:8883"
        private const val TAG = "MqttClient"
        private const val QOS = 1
        private const val TIMEOUT_MILLIS = 5000L

        /**
         * A blank property counts as unset. The property is read on every connect.
         */
        fun brokerUri(): String = System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_BROKER
    }
}
