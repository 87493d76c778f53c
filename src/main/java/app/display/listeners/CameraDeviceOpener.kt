/*
 * Opens the camera for the display service as a suspending function of a coroutine scope, so an
 * instance can be passed wherever such a block is expected; the scope argument itself is not used.
 */
package app.display.listeners

import app.helpers.camera.initializeCamera
import com.belsanix.locostudio.service.DisplayService
import com.belsanix.locostudio.utils.camera.AutoFitSurfaceView
import kotlinx.coroutines.CoroutineScope

class CameraDeviceOpener(
    private val service: DisplayService,
    private val view: AutoFitSurfaceView
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // The service's camera device is replaced only once initializeCamera returns; if that call
        // throws, the old value stays.
        service.cameraDevice =
            initializeCamera(
                service.cameraManager.value,
                service.cameraHandler,
                view
            )
    }
}
