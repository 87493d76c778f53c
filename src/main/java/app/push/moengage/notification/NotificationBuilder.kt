package app.push.moengage.notification

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.text.HtmlCompat
import sdk.core.internal.model.SdkInstance
import app.push.core.internal.utils.Utils
import app.push.moengage.model.NotificationPayload
import app.push.moengage.notification.model.NotificationContent

class NotificationBuilder(
    val context: Context,
    val sdkInstance: SdkInstance,
    val notificationPayload: NotificationPayload,
    val notificationId: Int,
    val actionIntent: Intent
) {
    internal val tag = "PushBase_6.1.2_NotificationBuilder"
    /**
     * Built once at construction; it needs notificationPayload, which is set before this runs.
     */
    internal val content = getTextContent()

    // Text is parsed as HTML when either option is set; a missing or blank summary becomes empty
    private fun getTextContent(): NotificationContent {
        val richPushOptions = notificationPayload.richPushOptions
        // Plain text is passed through unchanged, including a null or blank summary.
        if (!richPushOptions.isRichPush && !richPushOptions.hasHtmlContent) {
            return NotificationContent(
                notificationPayload.content.title,
                notificationPayload.content.text,
                notificationPayload.content.summary
            )
        }
        val summary = notificationPayload.content.summary
        return NotificationContent(
            HtmlCompat.fromHtml(notificationPayload.content.title, HtmlCompat.FROM_HTML_MODE_COMPACT),
            HtmlCompat.fromHtml(notificationPayload.content.text, HtmlCompat.FROM_HTML_MODE_COMPACT),
            if (summary.isNullOrBlank()) "" else HtmlCompat.fromHtml(summary, HtmlCompat.FROM_HTML_MODE_COMPACT)
        )
    }

    fun addBigPicture(builder: NotificationCompat.Builder): NotificationCompat.Builder {
        val imageUrl = notificationPayload.bigPictureUrl

        // Image url is null
        // do nothing
        if (imageUrl == null) {
            return builder
        }

        var imageBitmap = Utils.getBitmapFromUrl(imageUrl)

        // The landscape resize and the null fallback apply only up to Android 11 (R); newer
        // versions use the bitmap as fetched.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {

            // Resizing the picture for landscape mode to fit the screen width
            if (imageBitmap != null && imageBitmap.width > imageBitmap.height) {

                // Only images wider than tall are resized; portrait and square ones stay as
                // fetched.
                imageBitmap = resizeBigPictureForLandscape(context, imageBitmap)
            }

            // If fetched image is null, fallback to basic notification
            if (imageBitmap == null) {
                return builder
            }
        }

        // set the image on picture style
        val bigPictureStyle = NotificationCompat.BigPictureStyle()
        bigPictureStyle.bigPicture(imageBitmap)
        bigPictureStyle.setBigContentTitle(content.title)
        // From Android 7 (N) the summary line always shows the body text, even when a summary
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            bigPictureStyle.setSummaryText(content.text)
        } else {
            // Set summary if present else fallback to text
            if (content.summary.isNotBlank()) {
                bigPictureStyle.setSummaryText(content.summary)
            } else {
                bigPictureStyle.setSummaryText(content.text)
            }
        }

        builder.setStyle(bigPictureStyle)

        // add category to differentiate this notification from older ones
        builder.setCategory("moe_rich_content")
        return builder
    }

}
