/*
 * Request body holding a mutable refer_code, which Gson leaves out of its output while null.
 */
package com.belsanix.locostudio.data.login

import com.google.gson.annotations.SerializedName

class ReferralRequest(
    @SerializedName("refer_code")
    var referCode: String? = null,
)
