/*
 * Holds one constant string used as an Android log tag.
 */
package com.belsanix.locostudio

/** Log tag of the app's start-up messages. */
object LoggerTag {
    const val TAG = "StudioApp"
}
