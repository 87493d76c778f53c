/*
 * Stand-in for the MoEngage push SDK's message listener (the SDK is served by no registry): shows
 * a campaign push through the app's own push classes (PushValidator, PayloadParser,
 * NotificationBuilder) and logs each step with the app's log lambdas (app.push.message.log).
 */
package com.moengage.pushbase.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import app.log.Logger
import sdk.core.internal.model.SdkInstance
import app.push.message.log.BuildImageLog
import app.push.message.log.CampaignAlreadyShownLog
import app.push.message.log.CannotShowLog
import app.push.message.log.CreateNotificationLog
import app.push.message.log.InvalidPayloadLog
import app.push.message.log.NotRequiredLog
import app.push.message.log.OnMessageReceivedLog
import app.push.message.log.PayloadLog
import app.push.message.log.ShowNotificationLog
import app.push.moengage.PushHelper
import app.push.moengage.model.NotificationPayload
import app.push.moengage.notification.NotificationBuilder
import app.push.moengage.notification.PushInstances
import app.push.moengage.notification.PushMessageProcessor
import app.push.moengage.notification.PushValidator
import app.push.moengage.notification.parser.PayloadParser

open class PushMessageListener(sdkInstance: SdkInstance) {
    val tag = "PushBase_6.1.2_PushMessageListener"
    lateinit var notificationPayload: NotificationPayload

    @JvmField
    val processor = PushMessageProcessor(sdkInstance)

    /**
     * Shows the push unless push is off or not wanted, the payload lacks a campaign id, title or
     * text, or the campaign was already shown in this process. A tap opens the payload's activity.
     */
    fun onMessageReceived(context: Context, payload: Bundle) {
        log(OnMessageReceivedLog(this))
        val sdkInstance = processor.sdkInstance
        val validator = PushValidator()
        if (!validator.isPushEnabled(context, sdkInstance)) return log(CannotShowLog(this))
        if (!validator.isPushRequired(sdkInstance.appConfig)) return log(NotRequiredLog(this))
        notificationPayload = PayloadParser(sdkInstance).parse(payload)
        log(PayloadLog(this))
        if (!validator.isPayloadValid(notificationPayload)) return log(InvalidPayloadLog(this))
        if (!PushInstances.getCache(sdkInstance).shownCampaignIds.add(notificationPayload.campaignId)) {
            return log(CampaignAlreadyShownLog(this))
        }
        log(ShowNotificationLog(this))
        PushHelper.getInstance().createMoEngageChannels(context)

        val notificationId = notificationPayload.campaignId.hashCode()
        val notificationBuilder =
            NotificationBuilder(context, sdkInstance, notificationPayload, notificationId, clickIntent(context))
        log(CreateNotificationLog(this))
        val content = notificationBuilder.content
        val builder = NotificationCompat.Builder(context, notificationPayload.channelId)
            .setSmallIcon(sdkInstance.appConfig.pushConfig.notificationConfig.smallIcon)
            .setContentTitle(content.title)
            .setContentText(content.text)
            .setAutoCancel(true)
            .setContentIntent(
                PendingIntent.getActivity(
                    context, notificationId, notificationBuilder.actionIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        if (content.summary.isNotBlank()) builder.setSubText(content.summary)
        if (notificationPayload.bigPictureUrl != null) {
            log(BuildImageLog(this))
            notificationBuilder.addBigPicture(builder)
        }
        val dismissSeconds = notificationPayload.richPushOptions.autoDismissTime
        if (dismissSeconds > 0) builder.setTimeoutAfter(dismissSeconds * 1000)
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
            ?.notify(notificationId, builder.build())
    }

    /**
     * A tap opens the target activity directly, unlike MoEngage's own listener, which routes taps
     * through its PushTracker activity to record the click first.
     */
    private fun clickIntent(context: Context): Intent {
        val activityName = notificationPayload.activityName
        val intent = if (activityName != null) {
            Intent().setClassName(context.packageName, activityName)
        } else {
            context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()
        }
        return intent.putExtras(notificationPayload.payload)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    private fun log(message: () -> Any) = Logger.debug(message().toString())
}
