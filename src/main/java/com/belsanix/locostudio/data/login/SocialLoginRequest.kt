/*
 * Request body that sends a provider token, a platform code and a country, with fixed client
 * fields and optional truecaller_profile_info.
 */
package com.belsanix.locostudio.data.login

import com.google.gson.annotations.SerializedName

class SocialLoginRequest(
    @SerializedName("token")
    val token: String,
    @SerializedName("social_platform")
    val socialPlatform: Int,
    @SerializedName("country")
    val country : String = "IN",
) {
    @SerializedName("client_id")
    val clientId = "YOUR_CLIENT_ID"

    @SerializedName("client_secret")
    val clientSecret = "YOUR_CLIENT_SECRET"

    /**
     * Set after construction; Gson drops it from the output while it is null.
     */
    @SerializedName("truecaller_profile_info")
    var truecallerInfo: TruecallerInfo? = null
}
