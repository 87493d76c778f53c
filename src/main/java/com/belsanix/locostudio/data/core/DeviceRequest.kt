/*
 * Describes the device for requests. The Gson-named fields default to this build's model and SDK
 * level, and init fills osName by matching SDK_INT against the Build.VERSION_CODES constants.
 * asJson builds a separate JSONObject under its own key names, adding the network operator name
 * and SessionManager.deviceId, so the two serialized forms share no keys.
 */
package com.belsanix.locostudio.data.core

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import app.chat.support.SessionManager
import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject

data class DeviceRequest(
    @field:SerializedName("platform") val platform: String = "5",
    @field:SerializedName("model") val model: String = Build.MODEL,
    @field:SerializedName("token") val pushToken: String? = "",
    @field:SerializedName("os_ver") val osVersion: String = Build.VERSION.SDK_INT.toString(),
    @field:SerializedName("os_name") var osName: String = "",
    @field:SerializedName("referral_code") var referralCode: String? = null,
    @field:SerializedName("app_ver") val appVersion: String = "74"
) {
    init {
        // Resolves the code name of the running SDK level from Build.VERSION_CODES
        val fields = Build.VERSION_CODES::class.java.fields
        // A match overwrites osName, replacing any value passed to the constructor. If several
        // constant names share one value, the last one iterated wins.
        for (field in fields) {
            val fieldName = field.name
            var fieldValue = -1
            try {
                // The fields are static, so the instance argument is ignored. On failure
                // fieldValue stays -1, which never equals SDK_INT.
                fieldValue = field.getInt(Any())
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

            if (fieldValue == Build.VERSION.SDK_INT) {
                osName = fieldName
            }
        }
    }

    @Throws(JSONException::class)
    fun asJson(context: Context): JSONObject {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val carrierName = manager.networkOperatorName

        val deviceJson = JSONObject()
        deviceJson.put("device_model", model)
        deviceJson.put("os", osName)
        deviceJson.put("version", osVersion)
        deviceJson.put("carrier", carrierName)
        deviceJson.put("device_id", SessionManager.deviceId)
        return deviceJson
    }
}
