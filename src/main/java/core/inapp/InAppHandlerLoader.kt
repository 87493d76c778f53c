/*
 * Attempts once, when the object is first accessed, to create an InAppHandler from a fixed class
 * name by reflection. If the class is absent or the cast fails, the exception is caught, a log
 * line is printed and handler stays null.
 */
package core.inapp

import sdk.core.internal.logger.Logger
import sdk.core.internal.model.SdkInstance

/**
 * Loads the InApp handler from the InApp module
 */
internal object InAppHandlerLoader {

    var handler: InAppHandler? = null

    init {
        try {
            handler = Class.forName("com.moengage.inapp.internal.InAppHandlerImpl")
                .newInstance() as InAppHandler

        } catch (e: Exception) {
            Logger.print { "Core_InAppManager loadInAppHandler() : InApp Module not present " }
        }
    }

    fun isInAppEnabled(sdkInstance: SdkInstance): Boolean {
        // Reads the mutable field once, so the null check uses a single value.
        val inAppHandler: InAppHandler? = handler
        // True only when a handler loaded and the instance's module is enabled and supported.
        return inAppHandler != null && sdkInstance.config.moduleStatus.isEnabled &&
                sdkInstance.config.isSupported
    }
}
