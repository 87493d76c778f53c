/*
 * Request body whose optional wa_id is left out of Gson output when null.
 */
package com.belsanix.locostudio.data.login

import com.google.gson.annotations.SerializedName

class PriraDorRequest(
    @SerializedName("wa_id")
    val waId: String? = null
)
