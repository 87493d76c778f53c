package app.push.moengage.model

/**
 * A push token and the service that issued it.
 */
data class Token(@JvmField val token: String, @JvmField val pushService: PushService)
