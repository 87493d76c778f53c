/*
 * Lists two RTMP shared-object message types with their wire type ids.
 */
package app.streaming.rtmp.message

/**
 * RTMP message types carried by AmfValue; mark is the type id on the wire.
 */
enum class AmfType(val mark: Int) {
    SHARED_OBJECT_AMF3(16),
    SHARED_OBJECT_AMF0(19)
}
