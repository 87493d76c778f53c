/*
 * Drives the IRL camera preview from the surface's lifecycle. surfaceCreated picks
 * activity.previewSize for the display. surfaceChanged uses that size, or 1280x720, to configure
 * the streamer, size and rotate the render target, point the encoder at its surface and open the
 * camera. surfaceDestroyed stops any running preview and releases the streamer. The SurfaceHolder
 * contract calls surfaceCreated before surfaceChanged, which is what lets the chosen size reach
 * configure.
 */
package app.irl.listeners

import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.widget.TextView
import com.belsanix.locostudio.R
import com.belsanix.locostudio.rtmp.view.OpenGlView
import app.chat.support.AppUtils
import app.chat.support.BitrateSelector
import app.chat.support.FpsSelector
import app.chat.support.PreviewHeight
import app.chat.support.PreviewWidth
import app.helpers.camera.chooseOptimalSize
import com.belsanix.locostudio.ui.irl.IRLActivity
import io.rtmpkit.camera.CameraHelper

class SurfaceCallback(private val activity: IRLActivity) : SurfaceHolder.Callback {

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // bitrate is resolved through its lazy delegate on first read, inside configure.
        val bitrate: Int by lazy(BitrateSelector)
        val defaultResolutionWidth: Int by lazy(PreviewWidth)
        val defaultResolutionHeight: Int by lazy(PreviewHeight)
        val fps: Int by lazy(FpsSelector)

        activity.streamer?.configure(
            activity.previewSize?.width ?: 1280,
            activity.previewSize?.height ?: 720,
            bitrate
        )

        // The same fallback applies here: a null previewSize gives a 1280x720 video.
        activity.streamer?.let {
            var videoWidth = 1280
            var videoHeight = 720
            videoWidth = activity.previewSize?.width ?: videoWidth
            videoHeight = activity.previewSize?.height ?: videoHeight

            val encoder = it.cameraManager

            var mime: String? = null

            try {
                // If this throws, mime stays null and is passed to openCameraId unchanged.
                mime = encoder.getCameraIdForFacing(encoder.cameraManager, 2)
            } catch (e: Exception) {
            }

            val videoRotation = CameraHelper.getCameraOrientation(it.context)
            val videoFrameRate = it.rtmp.frameRate

            // Setup runs only when nothing is running; if a preview or stream is already active,
            // only an error is logged.
            if (!it.isPreviewing && !it.streaming) {
                it.previewWidth = videoWidth
                it.previewHeight = videoHeight

                it.rtmp.frameRate = videoFrameRate
                it.renderTarget?.let { renderTarget ->
                    if (CameraHelper.isPortrait(it.context))
                        renderTarget.setSize(videoHeight, videoWidth)
                    else
                        renderTarget.setSize(videoWidth, videoHeight)
                    // Rotation is shifted back by 90 degrees, with 0 wrapping to 270: 90 gives 0
                    // and 180 gives 90.
                    renderTarget.setRotation(if (videoRotation == 0) 270 else videoRotation - 90)
                    renderTarget.setFps(it.rtmp.frameRate)
                    renderTarget.start()

                    val surfaceTexture = renderTarget.surfaceTexture
                    /** Configure encoder with rendered surface */
                    surfaceTexture.setDefaultBufferSize(videoWidth, videoHeight)
                    // The encoder reads frames from a Surface over the render target's texture,
                    // whose buffer stays landscape-sized (videoWidth x videoHeight) in either
                    // orientation.
                    encoder.surfaceEncoder = Surface(surfaceTexture)
                    encoder.fps = videoFrameRate
                    encoder.prepared = true
                }
                // The camera opens even when renderTarget is null, using whatever mime held after
                // the lookup.
                it.cameraManager.openCameraId(mime)
                it.onPreview = true
            } else {
                Log.e("Camera2Base", "Streaming or preview started, ignored")
            }

        }

    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // If the OpenGlView is missing, previewSize keeps its old value.
        activity.findViewById<OpenGlView>(R.id.surfaceView)?.let { cameraViewFinder ->

            val display = cameraViewFinder.display
            activity.apply {
                previewSize = chooseOptimalSize(
                    display, activity.cameraCharacteristicsDelegate.value,
                    SurfaceHolder::class.java
                )
            }


            AppUtils.log(
                IRLActivity.TAG,
                "View finder size: ${activity.findViewById<OpenGlView>(R.id.surfaceView).width} x ${activity.findViewById<OpenGlView>(R.id.surfaceView).height}"
            )
            AppUtils.log(IRLActivity.TAG, "Selected preview size: ${activity.previewSize}")

        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        activity.streamer?.let {
            // The start button label is reset only when a preview was running; release runs either
            // way.
            if (it.isPreviewing) {
                it.stopPreview()
                activity.findViewById<TextView>(R.id.streamStartStop).text =
                    activity.getString(R.string.start_stream)
            }
        }

        activity.streamer?.release()
    }
}
