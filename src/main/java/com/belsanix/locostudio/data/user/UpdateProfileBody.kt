/*
 * Mutable request body for a profile update, with properties mapped to JSON keys through Gson
 * names; every property starts as null until assigned.
 */
package com.belsanix.locostudio.data.user

import com.google.gson.annotations.SerializedName

class UpdateProfileBody {
    @SerializedName("username")
    var userName: String? = null

    @SerializedName("bio")
    var bio: String? = null

    @SerializedName("tags")
    var tags: List<String>? = null

    @SerializedName("dob")
    var dateOfBirth: String? = null

    @SerializedName("gender")
    var gender:Int? = null

    @SerializedName("game_ids")
    var gameIds: Map<String, String>? = null

}
