package app.push.core.internal.model

import app.push.core.internal.init.SdkConfig

/**
 * One initialised push SDK instance. defaultInstance is the one set up at app start; campaign
 * pushes are shown through it.
 */
class SdkInstance(@JvmField val appConfig: SdkConfig) {
    companion object {
        @JvmStatic
        @Volatile
        var defaultInstance: SdkInstance? = null
    }
}
