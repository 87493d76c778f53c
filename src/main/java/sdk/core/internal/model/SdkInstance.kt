/*
 * Bundles one instance's set-up and runtime parts. The logger is built from the init config's app
 * id and log config, and the task handler uses that logger. InitConfig, AnalyticsConfig and
 * PushConfig carry set-up values, and InstanceMeta identifies the instance.
 */
package sdk.core.internal.model

import com.moengage.core.config.NotificationConfig
import core.thread.TaskHandler
import sdk.config.LogConfig
import sdk.core.internal.logger.Logger
import sdk.core.internal.remoteconfig.ModuleInfo

/**
 * One SDK instance: its fixed set-up ([initConfig], also read as [appConfig]), the remote config
 * fetched for it ([config]), its logger and the task handler its work runs on.
 */
class SdkInstance(
    @JvmField val initConfig: InitConfig,
    @JvmField val instanceMeta: InstanceMeta,
    @JvmField var config: ModuleInfo
) {
    /**
     * The same object as initConfig, under a second name.
     */
    @JvmField
    val appConfig: InitConfig = initConfig

    @JvmField
    val logConfig: LogConfig = initConfig.logConfig

    /**
     * Each instance logs under its own tag: the fixed prefix plus the app id.
     */
    @JvmField
    val logger: Logger = Logger("Studio_SDK_" + initConfig.appId, logConfig)

    /**
     * Created along with the instance, so every instance runs its queued tasks through its own
     * handler.
     */
    @JvmField
    internal val taskHandler: TaskHandler = TaskHandler(logger)
}

/** Set-up given at initialisation. */
class InitConfig(
    @JvmField val appId: String,
    @JvmField val isDefaultInstance: Boolean,
    @JvmField val logConfig: LogConfig,
    @JvmField val analyticsConfig: AnalyticsConfig = AnalyticsConfig(),
    @JvmField val pushConfig: PushConfig = PushConfig(NotificationConfig(-1, -1, -1, false, false, false))
) {
    /**
     * Prints only the app id and the default flag, leaving out the log, analytics and push
     * configs.
     */
    override fun toString() = "InitConfig(appId=$appId, isDefaultInstance=$isDefaultInstance)"
}

/**
 * Session and batching rules: a session ends after [sessionExpiryTime] ms without interaction; the
 * cache flushes after [eventBatchCount] events; a batch holds at most [batchSize] events; while the
 * app is in the foreground data is flushed every [periodicFlushSeconds].
 */
class AnalyticsConfig(
    @JvmField val sessionExpiryTime: Long = 30 * 60 * 1000L,
    @JvmField val eventBatchCount: Int = 30,
    @JvmField val batchSize: Int = 100,
    @JvmField val periodicFlushSeconds: Long = 60
)

/**
 * How the instance's campaign pushes look; a smallIcon of -1 (no notification set-up given)
 * means the app shows none.
 */
class PushConfig(@JvmField val notificationConfig: NotificationConfig)

class InstanceMeta(@JvmField val instanceId: String, @JvmField val isDefault: Boolean)
