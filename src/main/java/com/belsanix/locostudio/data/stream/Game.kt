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
     * Two games are equal when their uid values match, and two null uids also count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is Game) {
            return false
        }
        return uid == other.uid
    }

    /**
     * Folds each field in with multiplier 31; a null name, backgroundURL, tags or uid contributes
     * 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + backgroundURL.hashCode()
        result = 31 * result + viewersCount.hashCode()
        result = 31 * result + followersCount.hashCode()
        result = 31 * result + isFollowing.hashCode()
        result = 31 * result + tags.hashCode()
        result = 31 * result + uid.hashCode()
        return result
    }
}
