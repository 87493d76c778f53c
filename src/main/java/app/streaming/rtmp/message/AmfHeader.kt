package app.streaming.rtmp.message

/**
 * Chunk header of an RTMP message: its format (AmfConstants.TYPE_0..3) and chunk stream id.
 */
data class AmfHeader(val chunkType: Int, val chunkStreamId: Int)
