/*
 * Checks chooseOptimalSize against a shadow display and a camera that offers 3840x2160, 1920x1080,
 * 1280x720 and 640x480. choose() sets the display's real size and asks for a SurfaceHolder output
 * size, so each test varies only the screen and the camera's sizes.
 */
package app.irl

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.util.Size
import android.view.SurfaceHolder
import android.view.WindowManager
import app.helpers.camera.chooseOptimalSize
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

/**
 * The IRL preview size: the largest the camera offers that fits the screen, never above Full HD,
 * whichever way round the sizes are given.
 */
@RunWith(RobolectricTestRunner::class)
class PreviewSizeTest {
    private val context = RuntimeEnvironment.getApplication()
    private val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay

    private fun camera(vararg sizes: Size): CameraCharacteristics {
        val map = StreamConfigurationMapBuilder.newBuilder()
        sizes.forEach { map.addOutputSize(ImageFormat.PRIVATE, it) }
        return ShadowCameraCharacteristics.newCameraCharacteristics().also {
            shadowOf(it).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build())
        }
    }

    private fun choose(screenWidth: Int, screenHeight: Int, camera: CameraCharacteristics): Size {
        shadowOf(display).setRealWidth(screenWidth)
        shadowOf(display).setRealHeight(screenHeight)
        // SurfaceHolder is the output class whose sizes are looked up in the stream configuration
        // map.
        return chooseOptimalSize(display, camera, SurfaceHolder::class.java)
    }

    private val camera = camera(Size(3840, 2160), Size(1920, 1080), Size(1280, 720), Size(640, 480))

    @Test
    fun aScreenSmallerThanFullHdCapsThePreviewAtItsOwnSize() {
        // The screen is given in portrait as 720x1280, yet the landscape size 1280x720 matches it,
        // while 1920x1080 is too large.
        assertEquals(Size(1280, 720), choose(720, 1280, camera))
    }

    @Test
    fun aLargerScreenIsCappedAtFullHd() {
        // 2400x1080 is not below 1920x1080 on both sides, so Full HD is the cap.
        assertEquals(Size(1920, 1080), choose(1080, 2400, camera))
    }

    @Test(expected = NoSuchElementException::class)
    fun aCameraWithNoSizeThatFitsHasNoPreviewSize() {
        // Neither 3840x2160 nor 1920x1080 fits a 480x800 screen and no smaller size is offered, so
        // no candidate is left and the call throws NoSuchElementException.
        choose(480, 800, camera(Size(3840, 2160), Size(1920, 1080)))
    }
}
