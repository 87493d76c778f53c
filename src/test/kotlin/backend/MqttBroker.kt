/*
 * Runs a Moquette broker on a free loopback port and publishes its tcp URI through
 * MqttClient.PROPERTY. stop shuts the broker down and clears that property, so every start needs a
 * matching stop.
 */
package backend

import com.belsanix.locostudio.network.socket.MqttClient
import io.moquette.broker.Server
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Properties

/**
 * The chat broker for tests and the start command: an embedded Moquette on a free loopback port,
 * anonymous, in memory, with no telemetry or metrics. start() points the app's MqttClient at it.
 */
class MqttBroker {
    private val server = Server()
    var uri: String = ""
        private set

    fun start(): MqttBroker = apply {
        // A throwaway socket, closed by use, finds a free loopback port that Moquette then binds.
        val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        server.startServer(Properties().apply {
            setProperty("host", "127.0.0.1")
            setProperty("port", port.toString())
            // Only the plain TCP listener is opened; clients must use the tcp URI.
            setProperty("websocket_port", "disabled")
            setProperty("allow_anonymous", "true")
            setProperty("persistence_enabled", "false")
            setProperty("telemetry_enabled", "false")
            setProperty("use_metrics", "false")
            setProperty("use_bugsnag", "false")
        })
        uri = "tcp://127.0.0.1:$port"
        System.setProperty(MqttClient.PROPERTY, uri)
    }

    fun stop() {
        server.stopServer()
        System.clearProperty(MqttClient.PROPERTY)
    }
}
