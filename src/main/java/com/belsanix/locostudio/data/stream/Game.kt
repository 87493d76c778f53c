/*
 * Gson model of a game, usable as a PageItem, whose identity rests on uid alone.
 */
package com.belsanix.locostudio.data.stream

import com.google.gson.annotations.SerializedName
import com.belsanix.locostudio.data.core.PageItem

class Game(
    @SerializedName("name") val name: String?,
    @SerializedName("cover_url") val avatar: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("background_url") val backgroundURL: String?,
    @SerializedName("viewersCurrent") val viewersCount: Long = 0L,
    @SerializedName("followers_count") var followersCount: Long = 0L,
    @SerializedName("is_following") var isFollowing: Boolean = false,
    @SerializedName("tags") var tags: List<String>?,
    @SerializedName("uid") val uid: String?
) :
    PageItem {
    /**
     * Games are equal when their uid values match, including both null, so counts, tags and
     * isFollowing never affect equality or set membership.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is Game) {
            return false
        }
        return uid == other.uid
    }

    /**
     * Returns the hash of uid alone, matching equals; a null uid contributes
     * 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int {
        return uid.hashCode()
    }
}
