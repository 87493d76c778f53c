/*
 * Pairs an RTMP streaming status with an optional bitrate and reason, both null by default.
 */
package com.belsanix.locostudio.data.stream.event

import app.stream.model.RtmpEvent

data class StreamRtmpEvent(val streamingStatus: RtmpEvent,
                           val bitrate: Long? = null,
                           val reason: String? = null)
