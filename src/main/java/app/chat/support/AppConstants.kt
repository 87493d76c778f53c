package app.chat.support

/**
 * Mutable process-wide settings exposed as plain static fields for Java callers; writes are not
 * synchronized.
 */
object AppConstants {
    @JvmField
    var trackingEnabled = true

    @JvmField
    var deviceModel: String = "Unknown"

    @JvmField
    var buildNumber = 0

    @JvmField
    var osVersion: String = "Unknown"

    @JvmField
    var carrierName: String = "Unknown"

    @JvmField
    var defaultVolume = 50

    @JvmField
    var debugMode = false

    @JvmField
    var countryCode: String = "IN"

    /** Whether a network is up, as the screens' network callback last saw it. */
    @JvmField
    var networkAvailable = true

    /** Broadcast actions sent when the network drops and when it comes back. */
    const val DISCONNECT_INTENT = "com.belsanix.locostudio.NETWORK_DISCONNECTED"
    const val RECONNECT_INTENT = "com.belsanix.locostudio.NETWORK_RECONNECTED"

    @JvmField
    var isCharging = false

    @JvmField
    var batteryLevel = 0
}
