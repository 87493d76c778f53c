/*
 * Tracks one SDK instance's foreground state and queues its config load, status tracking and
 * attribute writes on the instance's task handler. initialise must run first: it stores the
 * application context that refresh needs, registers an activity counter on the main thread and
 * loads the config. The first started activity calls onAppOpen and the last stopped one calls
 * onAppClose.
 */
package sdk.core.internal

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import c.j.a.h.event.EventHandler
import c.j.a.h.sync.ReportsManager
import core.attributes.AttributeManager
import core.global.ModuleFlags
import core.thread.Task
import sdk.core.internal.appstate.Cleaner
import sdk.core.internal.model.SdkInstance
import sdk.core.internal.model.data.attribute.Attribute
import sdk.core.internal.utils.Utils
import sdk.core.model.AppStatus

/**
 * An instance's entry point: app open and close, app status, config refresh and user attributes.
 */
class LifecycleHandler(@JvmField val sdkInstance: SdkInstance) {
    internal val tag = "Core_LifecycleHandler"

    @JvmField
    val cleaner = Cleaner(sdkInstance)

    val eventHandler = EventHandler(sdkInstance)

    internal val attributeManager = AttributeManager(sdkInstance)

    /**
     * Null until initialise runs; refresh returns early while it is null.
     */
    private var context: Context? = null
    /**
     * Count of started activities, changed only by the callbacks, which run on the main thread.
     */
    private var startedActivities = 0
    /**
     * Stops a repeat initialise from adding a second counter, which would count each activity
     * twice.
     */
    private var registered = false

    /** Starts following the app's activities (on the main thread) and loads the config. */
    fun initialise(context: Context) {
        val app = context.applicationContext ?: context
        this.context = app
        // Callbacks must be registered on the main thread; from another thread the registration is
        // posted, so it runs after the refresh below.
        if (!Utils.isMainThread()) {
            sdkInstance.logger.log(message = MainThreadRegisterLog(this))
            Handler(Looper.getMainLooper()).post { registerActivityLifecycle(app) }
        } else {
            registerActivityLifecycle(app)
        }
        refresh()
    }

    private fun registerActivityLifecycle(context: Context) {
        try {
            sdkInstance.logger.log(message = RegisterActivityLifecycleLog(this))
            if (registered) {
                sdkInstance.logger.log(message = ObserverAlreadyRegisteredLog(this))
                return
            }
            // A context that is not an Application registers nothing and leaves registered false.
            val app = context as? Application ?: return
            app.registerActivityLifecycleCallbacks(ActivityCounter())
            registered = true
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e, RegisterProcessObserverLog(this))
        }
    }

    /** Loads the instance's remote config again. */
    fun refresh() {
        val context = context ?: return
        sdkInstance.taskHandler.execute(Task("LOAD_CONFIG", true, ConfigTask(context, this)))
    }

    fun onAppOpen(context: Context) {
        // ModuleFlags is process-wide, so one instance's callback sets it for all instances.
        ModuleFlags.isInBackground = false
        SdkRegistry.getCoreController(context, sdkInstance).isAppOpen = true
        ReportsManager.onAppOpen(context, sdkInstance)
    }

    fun onAppClose(context: Context) {
        ModuleFlags.isInBackground = true
        SdkRegistry.getCoreController(context, sdkInstance).isAppOpen = false
        ReportsManager.onAppClose(context, sdkInstance)
    }

    fun trackAppStatus(context: Context, status: AppStatus) {
        sdkInstance.logger.log(message = TrackAppStatusLog(this))
        sdkInstance.taskHandler.execute(Task("TRACK_APP_STATUS", true, StatusTask(this, context, status)))
    }

    fun setUserAttribute(context: Context, attribute: Attribute) {
        sdkInstance.logger.log(message = SetUserAttributeLog(this))
        // The write happens later on the task handler, using the context captured here.
        sdkInstance.taskHandler.execute(Task("TRACK_ATTRIBUTE", false, Runnable {
            attributeManager.trackUserAttribute(context, attribute)
        }))
    }

    fun setUniqueId(context: Context, attribute: Attribute) {
        sdkInstance.logger.log(message = SetUniqueIdLog(this))
        sdkInstance.taskHandler.execute(Task("SET_UNIQUE_ID", false, Runnable {
            attributeManager.setUniqueId(context, attribute)
        }))
    }

    /** The app is open while at least one of its activities is started. */
    private inner class ActivityCounter : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            // The old count is compared: going from 0 to 1 opens the app, and going from 1 to 2
            // does nothing.
            if (startedActivities++ == 0) onAppOpen(activity.applicationContext)
        }

        override fun onActivityStopped(activity: Activity) {
            // The guard ignores a stop with no counted start, such as an activity started before
            // registration. When stops take the count from 2 to 1 to 0, the app closes only at 0.
            if (startedActivities > 0 && --startedActivities == 0) onAppClose(activity.applicationContext)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
