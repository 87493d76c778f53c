/*
 * The connection, bitrate and authentication events a stream can report.
 */
package app.stream.model

enum class RtmpEvent {
    CONNECTION_SUCCESS, NEW_BITRATE, CONNECTION_FAILED,
    DISCONNECT, AUTH_ERROR, AUTH_SUCCESS
}
