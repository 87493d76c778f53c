package app.di

import com.belsanix.locostudio.data.core.NotificationChannel

object NotificationSetup {

  @JvmField
  val cache: HashMap<String, Any> = HashMap()

  /**
   * Custom push notifications are posted to the "announcements" channel listed here.
   */
  @JvmField
  val notificationChannels = listOf(
      NotificationChannel(id = "announcements", name = "Announcements", desc = "Infrequent notifications about special events."))
}
