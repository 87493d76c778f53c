package app.helpers.camera

import android.annotation.SuppressLint
import android.graphics.Point
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.StreamConfigurationMap
import android.os.Handler
import android.util.Size
import android.view.Display
import com.belsanix.locostudio.utils.camera.AutoFitSurfaceView
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.suspendCoroutine

// Upper bound for the preview size (Full HD)
val maxPreviewSize = SmartSize(1920, 1080)

fun chooseOptimalSize(
    display: Display,
    characteristics: CameraCharacteristics,
    targetClass: Class<*>,
    format: Int? = null,
): Size {

    val point = Point()
    display.getRealSize(point)

    val screenSize = SmartSize(point.x, point.y)
    // The screen is the cap only when both of its sides are strictly smaller than 1920x1080. A
    // 1280x720 screen caps at 1280x720, but 2400x1080 caps at 1920x1080.
    val maxSize = if (
        screenSize.longSide < maxPreviewSize.longSide && screenSize.shortSide < maxPreviewSize.shortSide) {
        screenSize
    } else {
        maxPreviewSize
    }

    // Throws if the characteristics carry no stream configuration map.
    val config = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!

    StreamConfigurationMap.isOutputSupportedFor(targetClass)
    // After sorting by area in descending order, the first size whose long and short sides both
    // fit is returned. first throws NoSuchElementException when none fits.
    val allSizes = config.getOutputSizes(targetClass)

    // Largest supported size that fits within maxSize
    return allSizes
        .sortedWith(SmartSizeComparator())
        .map { SmartSize(it.width, it.height) }
        .reversed()
        .first { it.longSide <= maxSize.longSide && it.shortSide <= maxSize.shortSide }.size
}

/**
 * Initialize the camera by opening it and creating a capture session.
 *
 * @param cameraManager The CameraManager instance for managing camera devices
 * @param handler The Handler for receiving callback events
 * @param view The AutoFitSurfaceView for displaying the camera preview
 * @return A CameraDevice representing the opened camera
 */
@SuppressLint("MissingPermission")
suspend fun initializeCamera(
    cameraManager: CameraManager,
    handler: Handler,
    view: AutoFitSurfaceView
): CameraDevice {


    val context = view.context

    val cameraId = "1"

    // Suspends until CameraDeviceStateCallback resumes it from onOpened or onError.
    val camera = suspendCancellableCoroutine<CameraDevice> { cont ->
        cameraManager.openCamera(
            cameraId,
            CameraDeviceStateCallback(cont, cameraId, context),
            handler)
    }

    val targets = listOf(view.holder.surface)

    // The preview surface must be among the session outputs, because a capture request may only
    // target surfaces the session was configured with.
    val session = suspendCoroutine<CameraCaptureSession> { cont ->
        camera.createCaptureSession(
            targets,
            SessionStateCallback(cont, camera, view.context),
            handler
        )
    }

    val captureRequest: CaptureRequest = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
        addTarget(view.holder.surface)
    }.build()

    // Preview frames repeat until stopped. Only the camera is returned, and closing it also ends
    // this session.
    session.setRepeatingRequest(captureRequest, null, handler)

    return camera
}
