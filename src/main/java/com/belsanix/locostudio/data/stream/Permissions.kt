/*
 * Gson model mapping sticker_option_enable to a nullable integer flag.
 */
package com.belsanix.locostudio.data.stream

import com.google.gson.annotations.SerializedName

data class Permissions(
    @SerializedName("sticker_option_enable")
    val stickerOnlyChatEnabled: Int?,
)
