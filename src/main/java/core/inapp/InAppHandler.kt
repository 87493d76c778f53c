/*
 * Contract the core calls into for in-app features: module set-up, app open, activity start, stop,
 * pause and resume, push receipt and push click, and logout. Most calls also receive the
 * SdkInstance they concern.
 */
package core.inapp

import android.app.Activity
import android.content.Context
import android.os.Bundle
import core.model.MessageData
import core.model.NotificationHandler
import sdk.core.internal.model.PushPayload
import sdk.core.internal.model.SdkInstance

internal interface InAppHandler {

    fun initialiseModule(context: Context)

    fun onAppOpen(context: Context, sdkInstance: SdkInstance)

    fun onActivityStarted(activity: Activity)

    fun onActivityStopped(activity: Activity)

    fun onActivityPaused(activity: Activity)

    fun onActivityResumed(activity: Activity)

    fun onPushClicked(context: Context, sdkInstance: SdkInstance, pushPayload: PushPayload)

    /**
     * Null means no NotificationHandler is built for this message.
     */
    fun createNotificationHandler(messageData: MessageData): NotificationHandler?

    fun onPushReceived(context: Context, sdkInstance: SdkInstance, extras: Bundle)

    fun onLogout(context: Context, sdkInstance: SdkInstance)
}
