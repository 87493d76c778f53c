/*
 * Describes a banner whose fields map by Gson from snake_case JSON keys, and whose companion
 * supplies a preset banner to use as a fallback value.
 */
package com.belsanix.locostudio.data.util

import com.google.gson.annotations.SerializedName

data class Banner(
    @SerializedName("title") val title: String,
    @SerializedName("desc") val desc: String,
    @SerializedName("url") val url: String,
    @SerializedName("btn_title") val btnTitle: String,
    @SerializedName("scope_name") val scopeName: String? = null,
    @SerializedName("is_streamer_dashboard") val isStreamerDashboard: Boolean = false,
    @SerializedName("enable_native_back_press") val enableNativeBackPress: Boolean = true,
    @SerializedName("should_visible") val shouldVisible: Boolean = true,

) {
    companion object {
        /**
         * Builds a new instance on each call. The last four arguments repeat the constructor
         * defaults, so only title, desc, url and btnTitle differ from them.
         */
        fun defaultConfig(): Banner = Banner(

            title = "Stream Karo, Earn Karo",
            desc = "Stream and earn up to INR 30K on StreamHub",
            url = "https://webview-dashboard.example/dashboard/",
            btnTitle = "Get Started",
            scopeName = null,
            isStreamerDashboard = false,
            enableNativeBackPress = true,
            shouldVisible = true
        )
    }
}
