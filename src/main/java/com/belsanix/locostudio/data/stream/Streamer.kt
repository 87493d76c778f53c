/*
 * Maps a streamer's profile JSON to properties through Gson @SerializedName keys, for example
 * followers_count to followersCount and is_loco_verified to isVerified.
 */
package com.belsanix.locostudio.data.stream

import com.google.gson.annotations.SerializedName

/**
 * This is a plain class with no body, so instances compare by identity. followersCount and the
 * flags isFollowing, isSelected and isVerified are var and can change after parsing, and
 * isVerified is nullable.
 */
class Streamer(
    @SerializedName("username")
    val name: String?,

    @SerializedName("user_type")
    val streamerType: Int?,

    @SerializedName("avatar_url")
    val avatar: String?,

    @SerializedName("primary_game")
    val primaryCategory: String?,

    @SerializedName("user_uid")
    val uid: String?,

    @SerializedName("current_views")
    val currentViews: Int,

    @SerializedName("followers_count")
    var followersCount: Long,

    @SerializedName("total_views")
    val totalViews: Long,

    @SerializedName("is_following")
    var isFollowing: Boolean = false,

    @SerializedName("is_selected")
    var isSelected: Boolean = false,

    @SerializedName("is_loco_verified")
    var isVerified: Boolean? = false,
)
