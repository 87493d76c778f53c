package app.stream.config

import app.stream.model.AspectRatio
import app.stream.model.MediaSource

/**
 * Defaults used until a source or aspect ratio is chosen.
 */
class StreamSettings {
    var source: MediaSource = MediaSource.CAMERA_GALLERY
    var aspectRatio: AspectRatio = AspectRatio.RECTANGLE
}
