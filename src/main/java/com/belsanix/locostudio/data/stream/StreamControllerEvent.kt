/*
 * Carries a single flag telling whether the stream is stopped.
 */
package com.belsanix.locostudio.data.stream

data class StreamControllerEvent(val isStopped: Boolean)
