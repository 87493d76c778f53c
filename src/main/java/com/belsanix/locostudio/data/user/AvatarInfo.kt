/*
 * Avatar choice read through Gson keys; isSelected has no annotation and defaults to false.
 */
package com.belsanix.locostudio.data.user

import com.google.gson.annotations.SerializedName

class AvatarInfo(
    @SerializedName("avatar_id") val avatarId: String?,
    @SerializedName("avatar") val avatar: String?,
    var isSelected: Boolean = false
) {
}
