/*
 * Receives FCM token updates and push messages that MoEngage doesn't handle. A new token is stored
 * in the static pushToken, given to AppsFlyer for uninstall tracking and posted to the
 * device-profile endpoint on an IO coroutine. A message with a "verloop" key becomes a plain chat
 * notification. Any other message needs a non-empty "layout_type" and is drawn into custom
 * RemoteViews, whose images downloadBitmap fetches on the calling thread, and tapping it opens
 * StreamActivity.
 */
package app.di

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import analytics.IdGenerator
import com.belsanix.locostudio.network.http.ApiProvider
import app.chat.support.SessionManager
import app.chat.support.EventLogger.log
import app.push.moengage.listener.TokenListener
import app.push.moengage.model.Token
import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.RemoteMessage
import com.moengage.firebase.listener.NonMoEngagePushListener
import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.core.DeviceRequest
import io.verloop.sdk.VerloopActivity
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class FcmEventListener(private val applicationContext: Context) : NonMoEngagePushListener, TokenListener {

  companion object {
    @JvmField
    var pushToken: String? = null
  }

  override fun onTokenAvailable(token: Token) {
    log("FcmEventListener", "onTokenAvailable(): Token Callback Received. Token: $token")
    FcmEventListener.pushToken = token.token
    AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token.token)
    // A new scope per token runs the post on Dispatchers.IO; the job isn't kept, so this method
    // returns before the request finishes.
    CoroutineScope(Dispatchers.IO).launch {
      SessionManager.handleApi({
        // Only pushToken is filled in on the DeviceRequest sent to the joined URL.
        ApiProvider.createDataApi().postDeviceRequest("https://api.streaming-app.example/v3/" + "user/device_profile/", DeviceRequest(pushToken = token.token))
      })
    }
  }

  override fun onNonMoEngageMessageReceived(remoteMessage: RemoteMessage) {
    log("FcmEventListener", "onNonMoEngageMessageReceived(): $remoteMessage")
    // Copies every data pair as a string; only the custom-layout branch reads this Bundle.
    val data = Bundle()
    remoteMessage.data.forEach {
      data.putString(it.key, it.value)
    }
    if (remoteMessage.data.containsKey("verloop")) {
        val verloopMessageBody = remoteMessage.data["verloop"]
        if (verloopMessageBody != null) {
            try {
                val verloopMessageBodyJson = JSONObject(verloopMessageBody)
                val title = verloopMessageBodyJson.get("title") as String
                // A blank title such as "  " becomes "App Support"; a non-blank title leaves the
                // payload untouched.
                if (title.trim().isEmpty()) {
                    verloopMessageBodyJson.put("title", "App Support")
                    // Writes the edited JSON back into the map returned by remoteMessage.data, the
                    // same property read again when the chat notification is shown; if this write
                    // throws, the catch keeps the original payload.
                    val messageBody = (remoteMessage.data as MutableMap<String, String>)
                    messageBody["verloop"] = verloopMessageBodyJson.toString()
                } else {
                    // Don't need to modify the message.
                }
            } catch (e: Exception) {
                // Payload can't be parsed or has no string "title". Don't modify message.
            }
        }
      // Runs even when the title check failed; the payload is parsed again there and dropped if
      // title or text is missing.
      showVerloopNotification(applicationContext, remoteMessage.data)
    } else {
      // Non-chat messages without a layout_type produce no notification.
      if (data.getString("layout_type").isNullOrEmpty()) return
      data.run {
          newNotificationView(applicationContext, this)
      }
    }
  }

  /** The picture at [url], or null when it can't be fetched or decoded. */
  private fun downloadBitmap(url: String): Bitmap? = try {
      BitmapFactory.decodeStream(URL(url).openConnection().getInputStream())
  } catch (e: Exception) {
      // Failures such as a malformed URL or an I/O error are only logged; the fetch blocks the
      // calling thread until the image is read.
      Log.e("FcmEventListener", e.toString())
      null
  }

  // Shows a chat notification unless the chat screen is already open
  private fun showVerloopNotification(context: Context, data: Map<String, String>) {
      // When the flag was never written, the default false lets the notification through.
      if (data.containsKey("verloop")
          && !context.getSharedPreferences("io.verloop.sdk", Context.MODE_PRIVATE).getBoolean("IS_ACTIVITY_ACTIVE", false)) {
          val title: String
          val text: String
          try {
              // getString throws when title or text is absent, so nothing is shown in that case.
              val json = JSONObject(data["verloop"])
              title = json.getString("title")
              text = json.getString("text")
          } catch (e: JSONException) {
              Log.e("VerloopNotification", e.toString())
              return
          }
          val channelId = context.packageName + ":verloop"
          val builder = NotificationCompat.Builder(context, channelId).apply {
              setSmallIcon(R.drawable.ic_stat_trans)
              setContentTitle(title)
              setContentText(text)
              setChannelId(channelId)
              // Request code 0 with FLAG_UPDATE_CURRENT makes every chat notification share one
              // PendingIntent to VerloopActivity.
              setContentIntent(
                  PendingIntent.getActivity(
                      context,
                      0,
                      Intent(context, VerloopActivity::class.java),
                      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                  )
              )
          }
          val notificationManager =
              context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
          // On API 26 and up the channel must exist before notify; re-creating it on each message
          // keeps the user's channel settings.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              notificationManager.createNotificationChannel(
                  NotificationChannel(channelId, "Verloop Chat Message", NotificationManager.IMPORTANCE_DEFAULT)
              )
          }
          // A fixed id, so each chat notification replaces the previous one instead of stacking.
          notificationManager.notify(8375667, builder.build())
      }
  }

  private fun newNotificationView(context: Context, data: Bundle) {
      // The default applies only when a key is missing or null; an explicit empty value stays
      // empty and is skipped by the isNullOrEmpty checks below.
      val largeImage: String? = data.getString("big_img", "")
      val smallImage: String? = data.getString("small_img", "")
      val title: String? = data.getString("nt", "")
      val message: String? = data.getString("nm", "")
      val playButton: String? = data.getString("play_button", "false")
      // Only "B" changes the layout; any other value keeps the collapsed message line.
      val layoutType: String? = data.getString("layout_type", "A")
      val expandedTitlePosition: String? = data.getString("expanded_title_position", "bottom")
      val backgroundImage: String? = data.getString("bg_img", "")

      val notificationManager =
          context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

      val packageName = SessionManager.packageName

      val collapsedView = RemoteViews(packageName, R.layout.custom_notification_small)
      val expandedView = RemoteViews(packageName, R.layout.custom_notification_big)


      // Set layout type
      if (layoutType == "B") { // Layout B
          collapsedView.setViewVisibility(R.id.notification_message, View.GONE)
      }

      // Any value but "top", including the "bottom" default, shows the bottom title.
      if (expandedTitlePosition == "top") {
          expandedView.setViewVisibility(R.id.notification_title_bottom, View.GONE)
          expandedView.setViewVisibility(R.id.notification_title, View.VISIBLE)
          expandedView.setImageViewResource(
              R.id.notification_gradient,
              R.drawable.black_top_to_bottom_gradient
          )
      } else { // Set title of expanded view in bottom
          expandedView.setViewVisibility(R.id.notification_title_bottom, View.VISIBLE)
          expandedView.setViewVisibility(R.id.notification_title, View.GONE)
          expandedView.setImageViewResource(
              R.id.notification_gradient,
              R.drawable.black_bottom_to_top_gradient
          )
      }

      // Downloads run one after another; a failed one hands null to the image view.
      if (!largeImage.isNullOrEmpty()) {
          expandedView.setImageViewBitmap(R.id.notification_big_image, downloadBitmap(largeImage))
      }

      if (!backgroundImage.isNullOrEmpty()) {
          collapsedView.setImageViewBitmap(R.id.notification_background, downloadBitmap(backgroundImage))
      }

      if (!smallImage.isNullOrEmpty()) {

          val image: Bitmap? = downloadBitmap(smallImage)
          var round: Bitmap? = null
          image?.let {
              // For example, a 200×100 image yields a 200×100 ARGB_8888 copy whose corners are cut
              // with a 24-pixel radius.
              round = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888)
              var canvas = Canvas(round)

              val color = -0xbdbdbe
              val paint = Paint()
              val rect = Rect(0, 0, image.getWidth(), image.getHeight())
              val rectF = RectF(rect)
              val roundPx = 24f

              paint.isAntiAlias = true
              canvas.drawARGB(0, 0, 0, 0)

              paint.setColor(color)
              // The rounded mask is drawn first; its colour never shows, because SRC_IN then draws
              // the image only where the mask has pixels, leaving the corners transparent.
              canvas.drawRoundRect(rectF, roundPx, roundPx, paint)

              paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
              canvas.drawBitmap(image, rect, rect, paint);

          }

          collapsedView.setImageViewBitmap(R.id.notification_small_image, round)
      }

      if (!title.isNullOrEmpty()) {
          expandedView.setTextViewText(R.id.notification_title, title)
          expandedView.setTextViewText(R.id.notification_title_bottom, title)
          collapsedView.setTextViewText(R.id.notification_title, title)
      }

      if (!message.isNullOrEmpty()) {
          collapsedView.setTextViewText(R.id.notification_message, message)
      }

      // Only the exact string "true" shows the play icon; the "false" default or any other value
      // hides it in both views.
      if (!playButton.isNullOrEmpty() && playButton == "true") {
          collapsedView.setImageViewResource(R.id.video_play, R.drawable.ic_video_play)
          expandedView.setImageViewResource(R.id.video_play, R.drawable.ic_video_play)
      } else {
          collapsedView.setViewVisibility(R.id.video_play, View.GONE)
          expandedView.setViewVisibility(R.id.video_play, View.GONE)
      }

      // For example, package "app.sample" targets "app.sample.ui.stream.StreamActivity".
      val intent = Intent(Intent.ACTION_VIEW)
          .setClassName(packageName, "${packageName}.ui.stream.StreamActivity")

      // Copy bundle data into the intent extras
      for (key in data.keySet()) {
          intent.putExtra(key, data.getString(key))
      }

      // An existing StreamActivity in the task has the activities above it cleared and receives
      // this intent through onNewIntent instead of being recreated.
      intent.flags =
          Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

      // As long as nextId() values differ, FLAG_UPDATE_CURRENT can't overwrite the extras held by
      // an earlier notification's PendingIntent.
      val pendingIntent = PendingIntent.getActivity(
          context,
          IdGenerator.nextId(),
          intent,
          PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
      )

      // Without a big image only the collapsed view is attached, so the expanded view built above
      // is never shown.
      if (largeImage.isNullOrEmpty()) {
          val notificationBuilder25: NotificationCompat.Builder =
              NotificationCompat.Builder(context, "announcements").apply {
                  setSmallIcon(R.drawable.ic_notification)
                  setCustomContentView(collapsedView)
                  setContentIntent(pendingIntent)
                  setAutoCancel(true)
                  // The group name and the notification id each take a separate nextId(), so each
                  // notification gets its own group when the ids differ.
                  setGroup("group_${IdGenerator.nextId()}")
                  setWhen(System.currentTimeMillis())
              }
          val nFinal25 = notificationBuilder25.build()
          notificationManager?.notify(IdGenerator.nextId(), nFinal25)
      } else {
          val notificationBuilder: NotificationCompat.Builder =
              NotificationCompat.Builder(context, "announcements").apply {
                  setSmallIcon(R.drawable.ic_notification)
                  setCustomContentView(collapsedView)
                  setCustomBigContentView(expandedView)
                  setContentIntent(pendingIntent)
                  setAutoCancel(true)
                  setGroup("group_${IdGenerator.nextId()}")
                  setWhen(System.currentTimeMillis())

              }

          val nFinal: Notification = notificationBuilder.build()
          notificationManager?.notify(IdGenerator.nextId(), nFinal)
      }
  }
}
