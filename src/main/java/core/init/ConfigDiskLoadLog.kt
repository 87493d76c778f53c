/*
 * Supplier of a fixed log message naming loadConfigurationFromDisk.
 */
package core.init

internal class ConfigDiskLoadLog(private val handler: InitialisationHandler) : () -> String {
        override fun invoke(): String = "Core_InitialisationHandler" + " loadConfigurationFromDisk() "
    }
