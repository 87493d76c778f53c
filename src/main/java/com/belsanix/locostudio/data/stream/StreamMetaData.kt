/*
 * Groups a stream's streamer, game and chat settings in one immutable value with no serialization
 * annotations.
 */
package com.belsanix.locostudio.data.stream

/**
 * Only slowModeTime, chatMode and chatCost are required non-null values, and the three flags
 * default to false.
 */
data class StreamMetaData(
    val streamId: String?,
    val streamerUID: String?,
    val streamerName: String?,
    val streamerAvatar: String?,
    val followerCount: Long?,
    val gameUID: String?,
    val gameName: String?,
    val streamerType: Int?,
    val diamondConfettiURL: String?,
    val slowModeTime: Int,
    val chatMode: Int,
    val chatCost: Int,
    val isFollowing: Boolean = false,
    val canBattleUp: Boolean = false,
    val stickerOnlyEnabled: Boolean = false
)
