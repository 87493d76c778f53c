/*
 * Each read of devicePreferences goes to CoreInitProvider's instance and takes its value, so the
 * provider must already exist.
 */
package com.belsanix.locostudio.utils

import app.preferences.AppPreferenceKeys
import com.belsanix.locostudio.core.CoreInitProvider

/** The device store that CoreInitProvider builds, for the app's start. */
object Preferences {
    val devicePreferences: AppPreferenceKeys get() = CoreInitProvider.getInstance().devicePreferences.value
}
