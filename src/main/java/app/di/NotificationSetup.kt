/*
 * Defines the app's default notification channel list and registers channels with the system
 * NotificationManager. Each listed definition becomes a default-importance channel, alongside two
 * fixed channels with their own importance levels.
 */
package app.di

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.belsanix.locostudio.data.core.NotificationChannel

object NotificationSetup {

  @JvmField
  val cache: HashMap<String, Any> = HashMap()

  /**
   * Default argument of createNotificationChannels; FcmEventListener posts its custom
   * notifications to this "announcements" id.
   */
  @JvmField
  val notificationChannels = listOf(
      NotificationChannel(id = "announcements", name = "Announcements", desc = "Infrequent notifications about special events."))

  /**
   * Creates the listed channels plus the fixed "push_notification" and "stream_channel" ones.
   * Creating an existing id again keeps the settings the user chose. Channels exist from API 26.
   */
  @JvmStatic
  @JvmOverloads
  fun createNotificationChannels(context: Context, channels: List<NotificationChannel> = notificationChannels) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
      // A missing or differently typed service ends the call without creating anything.
      val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
      for (channel in channels) {
          manager.createNotificationChannel(
              android.app.NotificationChannel(channel.id, channel.name, NotificationManager.IMPORTANCE_DEFAULT)
                  .apply { description = channel.desc })
      }
      // Created after the listed channels whatever list is passed, even an empty one:
      // push_notification at high importance, stream_channel at low.
      manager.createNotificationChannel(
          android.app.NotificationChannel("push_notification", "Regarding push notifications", NotificationManager.IMPORTANCE_HIGH))
      manager.createNotificationChannel(
          android.app.NotificationChannel("stream_channel", "Streaming", NotificationManager.IMPORTANCE_LOW))
  }
}
