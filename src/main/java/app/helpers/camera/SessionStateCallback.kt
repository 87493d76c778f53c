package app.helpers.camera

import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import app.chat.support.StudioAnalytics
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Helper class used as a callback for the creation of a CameraCaptureSession
 *
 * @param continuation from the coroutine that opens the session
 */
class SessionStateCallback(
    private val continuation: Continuation<CameraCaptureSession>,
    private val device: CameraDevice,
    private val context: Context?
) : CameraCaptureSession.StateCallback() {
    /**
     * Fails the waiting coroutine with an exception naming the camera id. The same message goes to
     * analytics only when a context was given.
     */
    override fun onConfigureFailed(session: CameraCaptureSession) {
        val exc = RuntimeException("Camera ${device.id} session configuration failed")
        continuation.resumeWithException(exc)
        context?.let { StudioAnalytics.trackCameraError(it, exc.message) }
    }

    /**
     * Hands the configured session to the coroutine waiting in initializeCamera.
     */
    override fun onConfigured(session: CameraCaptureSession) = continuation.resume(session)
}
