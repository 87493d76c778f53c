/*
 * Deep link and referrer id mapped from JSON keys dl and rid; referrerId is never null.
 */
package com.belsanix.locostudio.data.core

import com.google.gson.annotations.SerializedName

class DeepLinkParams {
    @SerializedName("dl")
    var deepLink: String? = null


    @SerializedName("rid")
    var referrerId: String = ""
}
