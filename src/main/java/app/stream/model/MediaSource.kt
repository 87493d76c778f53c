/*
 * Media source choices, from single sources to combined camera-and-gallery options.
 */
package app.stream.model

enum class MediaSource {
    CAMERA, GALLERY, REMOVE,
    CAMERA_GALLERY,
    CAMERA_GALLERY_REMOVE,
    CAMERA_GALLERY_AVATAR,
}
