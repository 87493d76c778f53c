/*
 * Holds a user's country code, phone and social emails under short JSON keys; the country defaults
 * to "IN" and the others to null.
 */
package com.belsanix.locostudio.data.user

import com.google.gson.annotations.SerializedName

data class MissingInfo(@SerializedName("country") val countryCode: String = "IN",
                       @SerializedName("phone") val phoneNumber: String? = null,
                       @SerializedName("fb") val facebookEmail: String? = null,
                       @SerializedName("gmail") val googleEmail: String? = null)
