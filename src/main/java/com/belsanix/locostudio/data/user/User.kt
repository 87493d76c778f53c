/*
 * Holds a user profile mapped from JSON by Gson, with a default for every field, and derives a
 * streamer category label from the numeric user type.
 */
package com.belsanix.locostudio.data.user

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName(value = "uid", alternate = ["user_id", "user_uid"])
    var uid: String? = null,
    @SerializedName("username")
    var username:String? = null,
    @SerializedName("phone")
    var phone:String? = null,
    @SerializedName("full_name")
    var fullName:String? = null,
    @SerializedName("bio")
    var bio: String = "Gamers don't die, they respawn",
    @SerializedName("hex_color")
    var color: String = "#FF006D",
    @SerializedName("user_type")
    var userType:Int? = null,
    @SerializedName("is_following")
    var isFollowing: Boolean = false,
    @SerializedName("dob")
    var dateOfBirth:String = "",
    @SerializedName("gender")
    var gender:Int? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("avatar")
    var avatar: String?= null,
    @SerializedName("is_default_avatar")
    var isDefaultAvatar: Boolean = true,
    @SerializedName("stats")
    var stats: Stats = Stats(),
    @SerializedName("lives")
    var lives:Int = 0,
    @SerializedName("completeness")
    var completedness:Int = 0,
    @SerializedName("origin_platform")
    var originPlatform:Int = 0,
    @SerializedName("is_username_changed")
    var isUsernameChanged:Boolean = false
) {
    /**
     * Recomputed on every read; having no backing field, it is not serialized by Gson.
     */
    val streamerCategory: String?
    get() {
           // Maps 1, 10 and 20 to named labels and null to null; any other code, such as 5, gives
           // other_streamer.
           return when (userType) {
                null -> null
                1 -> "partner"
                10 -> "organic"
                20 -> "premium"
                else -> "other_streamer"
            }
    }

}
