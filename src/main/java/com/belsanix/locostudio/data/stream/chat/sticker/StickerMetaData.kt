/*
 * Pairs an optional sticker with its tab key and a current and new position, both -1 when unset.
 */
package com.belsanix.locostudio.data.stream.chat.sticker

import com.google.gson.annotations.SerializedName

data class StickerMetaData(
    @SerializedName("current_pos") val currentPos: Int = -1,
    @SerializedName("new_pos") val newPos: Int = -1,
    @SerializedName("tab_key") val tabKey: Int,
    @SerializedName("sticker") val sticker: Sticker?
)
