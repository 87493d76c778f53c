package com.belsanix.locostudio.data.stream

/**
 * Streamer name paired with a Boolean flag, plus three social handles.
 */
data class OverlayStreamerData(
    val streamerName: Pair<String, Boolean>,
    val instaHandle: String,
    val youtubeHandle: String,
    val upiHandle: String,
)
