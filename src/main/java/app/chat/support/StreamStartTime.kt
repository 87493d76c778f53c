@file:JvmName("StreamStartTime")

package app.chat.support

/**
 * When the IRL stream's connection was last asked for (elapsedRealtime, ms); 0 before the first.
 */
@JvmField
var streamStartTime: Long = 0L
