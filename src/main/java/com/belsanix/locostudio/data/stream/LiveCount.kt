package com.belsanix.locostudio.data.stream

import com.google.gson.annotations.SerializedName

/**
 * Gson model reading the live_views JSON field into count.
 */
data class LiveCount(
    @SerializedName("live_views")
    val count: Int
)
