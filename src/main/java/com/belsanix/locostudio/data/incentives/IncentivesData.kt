/*
 * Holds one incentive tier that Gson reads from snake_case JSON keys, with integer rates and
 * counts and an active flag.
 */
package com.belsanix.locostudio.data.incentives

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the fields by reflection, so a missing key leaves its Int at zero and isActive false
 * instead of failing.
 */
data class IncentivesData(
    @SerializedName("lwh_rate_start")
    val lwhRateStart : Int,
    @SerializedName("lwh_rate_end")
    val lwhRateEnd : Int,
    @SerializedName("inr_per_lwh")
    val inrPerLwh : Int,
    @SerializedName("unique_live_views")
    val uniqueLiveViews : Int,
    @SerializedName("fixed_inr_per_lwh")
    val fixedInrPerLwh : Int,
    @SerializedName("bonus_inr_per_lwh")
    val bonusInrPerLwh : Int,
    @SerializedName("is_active")
    val isActive : Boolean,
)
