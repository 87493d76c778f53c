package sdk.core.internal.model.payload

/**
 * Identity fields a sync payload may carry; [extras] holds any further ones.
 */
class PayloadFields(
    @JvmField var appId: String? = null,
    @JvmField var deviceId: String? = null,
    @JvmField var sdkVersion: String? = null,
    @JvmField var platform: String? = null,
    @JvmField var osVersion: String? = null,
    @JvmField var pushToken: String? = null,
    @JvmField val extras: MutableMap<String, String> = mutableMapOf()
)
