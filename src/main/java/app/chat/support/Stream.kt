/*
 * Gson model of the config's stream settings. The selector objects look its ids up through the
 * session store's maps to get actual values, and the extra properties here are plain aliases or
 * simple conversions.
 */
package app.chat.support

import com.google.gson.annotations.SerializedName

data class Stream(
    @SerializedName("resolution_id") val resolutionId: Int,
    @SerializedName("bitrate_id") val bitrateId: Int,
    @SerializedName("fps_id") val fpsId: Int,
    @SerializedName("controller_opacity_percentage") val controllerOpacity: Int,
    @SerializedName("front_camera_enable") val frontCameraEnable: Boolean,
    @SerializedName("audio_enable") val audioEnable: Boolean,
    @SerializedName("stream_paused") val streamPaused: Boolean,
    @SerializedName("camera_preview_width_percentage") val cameraPreviewWidth: Int
) {
    /**
     * bitrate, fps and resolution return the raw ids, not the values that the selector objects
     * derive from them.
     */
    val bitrate: Int get() = bitrateId
    val fps: Int get() = fpsId
    val resolution: Int get() = resolutionId
    /** The controller's opacity as an alpha, 0 to 1, as the settings store it (the built-in config gives 1). */
    val opacity: Float get() = controllerOpacity.toFloat()
    /**
     * muted is true exactly when audioEnable is false.
     */
    val muted: Boolean get() = !audioEnable
}
