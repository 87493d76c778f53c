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
}
