package sdk.core.model

/**
 * Details handed to logout listeners: the instance's app id and whether the user asked for it.
 */
class LogoutMeta(@JvmField val appId: String, @JvmField val isForcedLogout: Boolean)
