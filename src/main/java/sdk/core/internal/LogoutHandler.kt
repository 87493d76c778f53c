package sdk.core.internal

import core.thread.Task
import sdk.core.internal.model.SdkInstance
import sdk.core.listeners.LogoutListener
import sdk.core.model.LogoutMeta

/**
 * Tells logout listeners, off the caller's thread, that a logout finished.
 */
class LogoutHandler(@JvmField val sdkInstance: SdkInstance) {
    internal val tag = "Core_LogoutHandler"

    fun notifyLogoutCompleteListener(listener: LogoutListener, meta: LogoutMeta) {
        sdkInstance.taskHandler.execute(Task("NOTIFY_LOGOUT", false, LogoutTask(listener, meta, this)))
    }
}
