/*
 * Three user counters read from camelCase JSON keys, each defaulting to zero when built without
 * arguments.
 */
package com.belsanix.locostudio.data.user

import com.google.gson.annotations.SerializedName

data class Stats(@SerializedName("totalViewCount") var totalViewCount: Long = 0,
                 @SerializedName("streamCount") var streamCount: Long = 0,
                 @SerializedName("followersCount") var followersCount: Long = 0)
{
}
