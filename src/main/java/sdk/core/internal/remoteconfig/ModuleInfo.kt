/*
 * Value type for the remote config; fromJson reads three booleans, each true when its key is
 * absent.
 */
package sdk.core.internal.remoteconfig

import org.json.JSONObject

/**
 * Remote config of an instance: whether the app may send data at all, and the state of the
 * optional in-app module.
 */
class ModuleInfo(
    @JvmField val isAppEnabled: Boolean = true,
    @JvmField val moduleStatus: ModuleStatus = ModuleStatus(true),
    @JvmField val isSupported: Boolean = true
) {
    /**
     * Shows the module status as its enabled flag.
     */
    override fun toString() = "ModuleInfo(isAppEnabled=$isAppEnabled, inApp=${moduleStatus.isEnabled}, isSupported=$isSupported)"

    companion object {
        /**
         * For example, {"app_enabled": false} gives a disabled app with in-app enabled and
         * supported.
         */
        @JvmStatic
        fun fromJson(json: JSONObject) = ModuleInfo(
            json.optBoolean("app_enabled", true),
            ModuleStatus(json.optBoolean("in_app_enabled", true)),
            json.optBoolean("in_app_supported", true)
        )
    }
}

class ModuleStatus(@JvmField val isEnabled: Boolean)
