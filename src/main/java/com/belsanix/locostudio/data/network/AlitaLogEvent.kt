/*
 * Builds one analytics log record as a string-keyed map. The constructor fills it with the tag,
 * optional message and exception text, Build device fields, session user data and AppConstants
 * device state. The map is the only entry of array, and each method reads or edits that entry, so
 * callers can merge extra properties after construction.
 */
package com.belsanix.locostudio.data.network

import android.os.Build
import app.chat.support.AppConstants
import app.chat.support.SessionManager
import java.util.TimeZone

class AlitaLogEvent(tag: String, message: String?, exceptionString: String?) {
    /**
     * Holds exactly one map, added in init, and every member below reads index 0.
     */
    val array: MutableList<HashMap<String, Any>> = ArrayList()

    init {
        hashMapOf<String, Any>().apply {
            put("app_source", "loco_studio")
            put("event", tag)
            message?.let {
                put("MSG", it)
            }
            put("platform", 5)
            put("app_version", 74)
            put("version_name", "1.0.73")
            put("os_version", Build.VERSION.SDK_INT)
            put("env", "production")
            put("build_type", true)
            put("build_variant", "release")
            SessionManager.deviceId?.let { put("device_id", it) }
            put("abi", Build.SUPPORTED_ABIS[0])
            put("time", System.currentTimeMillis())
            // With no current user both keys are omitted, and a null uid or username becomes an
            // empty string.
            SessionManager.currentUser()?.let {
                put("user_uid", it.uid ?: "")
                put("username", it.username ?: "")
            }
            put("origin", "client")
            put("logged_in", SessionManager.isLoggedIn())
            put("is_charging", AppConstants.isCharging)
            put("battery", AppConstants.batteryLevel)
            put("network_type", AppConstants.deviceModel)
            put("network_speed_kbps", AppConstants.buildNumber)
            put("os_version", Build.VERSION.SDK_INT)
            put("manufacturer", Build.MANUFACTURER)
            put("os_name", AppConstants.osVersion)
            put("carrier", AppConstants.carrierName)
            put("timestamp", System.currentTimeMillis())
            put("time_zone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
            put("country", AppConstants.countryCode)
            // Only non-null, non-empty exception text adds EXCEPTION, whereas MSG is kept even
            // when empty.
            exceptionString?.takeIf { it.isNotEmpty() }?.run {
                put("EXCEPTION", this)
            }
            array.add(this)
        }
    }

    /**
     * putAll overwrites keys set in init, so passing event replaces the tag.
     */
    fun addProperties(dataMap: HashMap<String, Any>) {
        array[0].putAll(dataMap)
    }

    /**
     * init always stores tag under event, so this stays false unless that entry is removed through
     * getMap.
     */
    fun isEventNameEmpty() = (array[0]["event"] as String?) == null

    fun getMap() = array[0]

    fun setUser(userId: String, username: String) {
        val map = array[0]
        map["user_id"] = userId
        map["Profile"] = username
    }
}
