package com.belsanix.locostudio.data.stream

import c.g.c.d0.b
import com.belsanix.locostudio.data.core.PageItem

class Game(
    @b("name") val name: String?,
    @b("cover_url") val avatar: String?,
    @b("description") val description: String?,
    @b("background_url") val backgroundURL: String?,
    @b("viewersCurrent") val viewersCount: Long = 0L,
    @b("followers_count") var followersCount: Long = 0L,
    @b("is_following") var isFollowing: Boolean = false,
    @b("tags") var tags: List<String>?,
    @b("uid") val uid: String?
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
