/*
 * Names the four RTMP chunk header formats, numbered zero to three.
 */
package app.streaming.rtmp.header

/**
 * RTMP chunk header formats: TYPE_0 is the full 11-byte header, TYPE_3 carries none.
 */
object AmfConstants {
    const val TYPE_0 = 0
    const val TYPE_1 = 1
    const val TYPE_2 = 2
    const val TYPE_3 = 3
}
