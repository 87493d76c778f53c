/*
 * Carries per-chat flags as a Parcelable. Link support is off unless the data sets it.
 */
package com.belsanix.locostudio.data.stream.chat

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChatMetaData(
    @SerializedName("is_link_enabled")
    val isLinkEnabled: Boolean = false
) : Parcelable
