package core.global

import core.model.Config
import sdk.config.LogConfig

/**
 * Mutable process-wide state with no synchronisation on reads or writes.
 */
internal object GlobalState {
    var registry: Config? = null
    var logConfig: LogConfig = LogConfig(true)
}
