/*
 * Process-wide holders; logConfig is replaced whenever a default instance initialises.
 */
package core.global

import sdk.core.internal.model.Config
import sdk.config.LogConfig

internal object GlobalState {
    @JvmField
    var config: Config? = null
    var logConfig: LogConfig = LogConfig(true)
}
