/*
 * A Gson-mapped user profile whose fields follow the snake_case JSON keys named in each
 * annotation. The non-null fields start as empty strings, zeros or false, so an absent key still
 * leaves a usable value. Two getters turn the integer codes userType and gender into lowercase
 * labels on each call.
 */
package com.belsanix.locostudio.data.user

import com.google.gson.annotations.SerializedName
import com.belsanix.locostudio.data.stream.Tag

class Profile {
    @SerializedName("user_uid")
    var userUid: String? = null
    @SerializedName("username")
    var username: String? = null
    @SerializedName("full_name")
    var fullName: String = ""
    @SerializedName("bio")
    var bio: String = ""
    @SerializedName("avatar_url")
    var avatarUrl: String? = null

    @SerializedName("gender")
    var gender: Int? = 0

    @SerializedName("dob")
    var dob: String = ""

    @SerializedName("is_loco_verified")
    var verifiedStreamer: Boolean? = false

    @SerializedName("followees_count")
    var followeesCount: Long = 0

    @SerializedName("followers_count")
    var followersCount: Long = 0

    @SerializedName("total_stream_views_count")
    var totalStreamViewsCount: Int? = 0

    @SerializedName("streams_count")
    var streamsCount: Long = 0

    @SerializedName("user_type")
    var userType: Int = 1

    @SerializedName("views_count")
    var viewCount: Long = 0

    @SerializedName("is_following")
    var isFollowing: Boolean = false

    @SerializedName("is_live")
    var isLive: Boolean? = false

    @SerializedName("profile_tags")
    var tags: List<Tag>? = null

    @SerializedName("permissions")
    var permissions: UserPermission? = null

    private var streamerType: String? = null

    // Derived from userType on every call
    fun getStreamerType(): String? {
        // Codes 1, 10, 20 and 3 map to labels and any other code gives null, so the default
        // userType of 1 reads "partner".
        return when (userType) {
            1 -> "partner"
            10 -> "organic"
            20 -> "premium"
            3 -> "admin"
            else -> null
        }
    }

    fun getGenderName(): String {
        // gender is nullable, so null falls to the empty string, as does any code outside 1 to 3,
        // including the default 0.
        return when (gender) {
            1 -> "male"
            2 -> "female"
            3 -> "others"
            else-> ""
        }
    }
}
