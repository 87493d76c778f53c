package com.moengage.core

import android.content.Context
import android.content.pm.ApplicationInfo
import com.moengage.core.config.LogConfig
import com.moengage.core.config.NotificationConfig
import core.init.InitialisationHandler
import sdk.core.internal.model.AnalyticsConfig
import sdk.core.internal.model.InitConfig
import sdk.core.internal.model.PushConfig

/**
 * Stand-in for the MoEngage SDK's entry point, which no registry serves. It only gathers the
 * set-up; initialising hands it to the app's own SDK core (core.init.InitialisationHandler).
 */
class MoEngage private constructor(
    internal val context: Context,
    internal val appId: String,
    internal val logConfig: LogConfig,
    val notificationConfig: NotificationConfig?
) {
    class Builder(private val context: Context, private val appId: String) {
        private var logConfig = LogConfig(3, false)
        private var notificationConfig: NotificationConfig? = null

        fun configureLogs(logConfig: LogConfig): Builder = apply { this.logConfig = logConfig }

        fun configureNotificationMetaData(config: NotificationConfig): Builder = apply { notificationConfig = config }

        fun build() = MoEngage(context.applicationContext ?: context, appId, logConfig, notificationConfig)
    }

    companion object {
        private val initialisationHandler = InitialisationHandler()

        @JvmStatic
        fun initialiseDefaultInstance(moEngage: MoEngage) {
            val debuggable = moEngage.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            val logConfig = sdk.config.LogConfig(
                debuggable || moEngage.logConfig.isEnabledForReleaseBuild,
                moEngage.logConfig.level
            )
            // The notification set-up goes with the instance: campaign pushes are shown through it.
            val initConfig = moEngage.notificationConfig?.let {
                InitConfig(moEngage.appId, true, logConfig, AnalyticsConfig(), PushConfig(it))
            } ?: InitConfig(moEngage.appId, true, logConfig)
            initialisationHandler.initialiseSdk(moEngage.context, initConfig)
        }
    }
}
