/*
 * Gson holder for an optional HLS address that Video.streamURL reads.
 */
package com.belsanix.locostudio.data.stream

import com.google.gson.annotations.SerializedName

data class VideoConf(
    @SerializedName("hls")
    val hls: String?,
)
