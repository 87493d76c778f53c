package app.display.listeners

import app.chat.support.camera.CameraUtils
import com.belsanix.locostudio.service.DisplayService
import com.belsanix.locostudio.utils.camera.AutoFitSurfaceView

class CameraDeviceOpener(
    private val service: DisplayService,
    private val view: AutoFitSurfaceView
) {
    /**
     * Suspends while the camera opens and then stores the device on the service, so the service
     * must already have a camera manager and handler.
     */
    suspend fun run() {
        service.cameraDevice =
            CameraUtils.openCamera(
                service.cameraManager.value,
                service.cameraHandler,
                view
            )
    }
}
