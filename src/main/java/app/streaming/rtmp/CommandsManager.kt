/*
 * Checks a publish URL and splits it into the fields the connect and publish commands read. A good
 * URL also resets the transaction counter for the new session, so nextTransactionId then gives 1,
 * 2, 3 and so on.
 */
package app.streaming.rtmp

/**
 * Splits the publish URL (rtmp://host[:port]/app/stream-key) into what the RTMP connect and
 * publish commands carry, and numbers the commands' transactions.
 */
class CommandsManager {
    var host: String = ""
        private set
    var port: Int = DEFAULT_PORT
        private set
    var appName: String = ""
        private set
    var streamName: String = ""
        private set
    var tcUrl: String = ""
        private set
    private var transactionId = 0

    /** False, with nothing changed, when the URL is not an rtmp(s) URL with an app and a stream. */
    fun setUrl(url: String): Boolean {
        val match = URL_PATTERN.matchEntire(url.trim()) ?: return false
        val (scheme, hostPart, portPart, path) = match.destructured
        val slash = path.lastIndexOf('/')
        // The last slash splits the app from the stream. The path live/app/key gives app live/app
        // and stream key. A path with no slash, or one that starts or ends with a slash, fails.
        if (slash <= 0 || slash == path.length - 1) return false
        host = hostPart
        // A missing port becomes 443 for rtmps and 1935 for rtmp.
        port = portPart.toIntOrNull() ?: if (scheme == "rtmps") 443 else DEFAULT_PORT
        appName = path.substring(0, slash)
        streamName = path.substring(slash + 1)
        tcUrl = "$scheme://$hostPart${if (portPart.isEmpty()) "" else ":$portPart"}/$appName"
        transactionId = 0
        return true
    }

    fun nextTransactionId(): Int = ++transactionId

    companion object {
        const val DEFAULT_PORT = 1935
        private val URL_PATTERN = Regex("^(rtmps?)://([^/:]+)(?::(\\d+))?/(.+)$")
    }
}
