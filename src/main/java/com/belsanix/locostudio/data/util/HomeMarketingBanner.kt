/*
 * Holds marketing banner settings mapped from snake_case JSON keys. Every field is nullable, and
 * enabled defaults to false when built in Kotlin.
 */
package com.belsanix.locostudio.data.util

import com.google.gson.annotations.SerializedName

data class HomeMarketingBanner(
    @SerializedName("is_enabled") val enabled: Boolean? = false,
    @SerializedName("banner_url") val bannerUrl: String?,
    @SerializedName("cta") val cta: String?,
    @SerializedName("toolbar_title") val toolbarTitle: String?,
    @SerializedName("scope_name") val scopeName: String?,
)
