package app.push.core.internal.init

import androidx.annotation.DrawableRes

/**
 * Configuration of one push SDK instance: the app id and how its notifications look.
 */
class SdkConfig(@JvmField val appId: String, @JvmField val pushConfig: PushConfig)

class PushConfig(@JvmField val notificationConfig: NotificationConfig)

/**
 * A smallIcon of -1 means the app shows no push notifications.
 */
class NotificationConfig(@JvmField @DrawableRes val smallIcon: Int, @JvmField @DrawableRes val largeIcon: Int)
