/*
 * Holds per-user feature flags read from JSON as nullable integers, plus a fallback permission set
 * built by a factory.
 */
package com.belsanix.locostudio.data.user

import com.google.gson.annotations.SerializedName

data class UserPermission(
    @SerializedName("show_events")
    val showEvents: Int? = null,

    @SerializedName("can_upload_pic")
    val canUploadPic: Int? = null,

    @SerializedName("can_choose_avatar")
    val canChooseAvatar: Int? = null,

    @SerializedName("show_past_streams")
    val showStreams: Int? = null,

    @SerializedName("show_watchlist")
    val showWatchList:Int? = null,

    @SerializedName("show_following")
    val showFollowing:Int? = null,

    @SerializedName("can_stream")
    val canStream:Int? = null
) {
    companion object {
        /**
         * Sets past streams, following and streaming to 0 and watchlist to 1; events, picture
         * upload and avatar choice stay null.
         */
        fun defaultPermission() = UserPermission(
            showStreams = 0,
            showWatchList = 1,
            showFollowing = 0,
            canStream = 0
        )
    }
}
