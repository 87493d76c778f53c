package app.helpers.camera

import android.content.Context
import android.hardware.camera2.CameraDevice
import app.chat.support.StudioAnalytics
import app.chat.support.AppUtils.logMessage
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Helper class used as a callback for opening a CameraDevice
 *
 * @param continuation from the coroutine that opens the camera
 */
class CameraDeviceStateCallback(
    private val continuation: CancellableContinuation<CameraDevice>,
    private val cameraId: String,
    private val context: Context?
    ) : CameraDevice.StateCallback() {
    override fun onError(device: CameraDevice, error: Int) {
        // Turns the error code into a readable label. Codes not listed here become "Unknown".
        val msg = when (error) {
            CameraDevice.StateCallback.ERROR_CAMERA_DEVICE -> "Fatal (device)"
            CameraDevice.StateCallback.ERROR_CAMERA_DISABLED -> "Device policy"
            CameraDevice.StateCallback.ERROR_CAMERA_IN_USE -> "Camera in use"
            CameraDevice.StateCallback.ERROR_CAMERA_SERVICE -> "Fatal (service)"
            CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE -> "Maximum cameras in use"
            else -> "Unknown"
        }
        val exc = RuntimeException("Camera $cameraId error: ($error) $msg")
        // The isActive check avoids resuming a continuation that was already resumed or cancelled,
        // since resuming again would throw.
        if (continuation.isActive) continuation.resumeWithException(exc)
        context?.let { StudioAnalytics.trackCameraError(it, exc.message) }
    }

    /**
     * Hands the opened device to the coroutine waiting in initializeCamera.
     */
    override fun onOpened(device: CameraDevice) = continuation.resume(device)

    /**
     * Logs and reports the disconnect, closes the device and fails the waiting coroutine if it is still active.
     */
    override fun onDisconnected(device: CameraDevice) {
        val message = "Camera $cameraId has been disconnected"
        device.close()
        if (continuation.isActive) continuation.resumeWithException(RuntimeException(message))
        logMessage("CameraHelper", message)
        context?.let {  StudioAnalytics.trackCameraError(it, message) }
    }
}
