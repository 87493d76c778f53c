/*
 * Mutable stream options that default to CAMERA_GALLERY and RECTANGLE. @JvmField exposes them as
 * plain Java fields.
 */
package app.stream.config

import app.stream.model.AspectRatio
import app.stream.model.MediaSource

class StreamSettings {
    @JvmField var source: MediaSource = MediaSource.CAMERA_GALLERY
    @JvmField var aspectRatio: AspectRatio = AspectRatio.RECTANGLE
}
