/*
 * Describes a chat sender as a Parcelable. The uid, avatar and username may be null, but color is
 * non-null.
 */
package com.belsanix.locostudio.data.stream.chat

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
class ChatProfile(
    @SerializedName("uid") val uid: String?,
    @SerializedName("avatar") val avatar: String?,
    @SerializedName("username") val username: String?,
    @SerializedName("color") val color: String
) : Parcelable
