/*
 * Exposes NotificationSetup's channel list to Java as a static method that reads the property
 * again on every call.
 */
package app.chat

import app.di.NotificationSetup
import com.belsanix.locostudio.data.core.NotificationChannel

/**
 * The notification channels a streamer can subscribe to: the app's set-up list.
 */
object AppChannels {
    @JvmStatic
    fun getChannels(): List<NotificationChannel> = NotificationSetup.notificationChannels
}
