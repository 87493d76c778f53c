package com.theartofdev.edmodo.cropper

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The crop view cuts out the window of the ratio asked, centred unless dragged, from the image it loaded. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropImageViewTest {
    private val context = RuntimeEnvironment.getApplication()

    /** A PNG of three vertical bands (red | blue | green); the middle one is half the width. */
    private fun bandsImage(width: Int, height: Int): Uri {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        for (x in 0 until width) for (y in 0 until height) {
            bitmap.setPixel(x, y, if (x < width / 4) Color.RED else if (x < width * 3 / 4) Color.BLUE else Color.GREEN)
        }
        val file = File.createTempFile("crop", ".png", context.cacheDir)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "no answer" }
            Thread.sleep(5)
        }
    }

    private fun load(view: CropImageView, uri: Uri): Exception? {
        var done: Array<Exception?>? = null
        view.setOnSetImageUriCompleteListener { _, _, error -> done = arrayOf(error) }
        view.setImageUriAsync(uri)
        return await { done }[0]
    }

    private fun crop(view: CropImageView): Bitmap? {
        var result: CropImageView.CropResult? = null
        view.setOnCropImageCompleteListener { _, r -> result = r }
        view.getCroppedImageAsync()
        return await { result }.bitmap
    }

    @Test
    fun cropsTheCentredWindowOfTheAskedRatio() {
        val view = CropImageView(context)
        view.setAspectRatio(1, 1)
        assertNull(load(view, bandsImage(400, 200)))
        val square = crop(view)!!
        assertEquals(200, square.width)
        assertEquals(200, square.height)
        // centred: the window is the blue middle band alone
        assertEquals(Color.BLUE, square.getPixel(0, 100))
        assertEquals(Color.BLUE, square.getPixel(199, 100))

        // a window wider than the image's ratio keeps the full width and is centred vertically
        view.setAspectRatio(16, 9)
        assertNull(load(view, bandsImage(160, 320)))
        val wide = crop(view)!!
        assertEquals(160, wide.width)
        assertEquals(90, wide.height)

        view.setFixedAspectRatio(false)
        assertEquals(320, crop(view)!!.height)
    }

    @Test
    fun aDragMovesTheWindowButNotOutOfTheImage() {
        val view = CropImageView(context)
        view.setAspectRatio(1, 1)
        load(view, bandsImage(400, 200))
        view.layout(0, 0, 400, 200)
        val t = SystemClock.uptimeMillis()
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200f, 100f, 0))
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 2000f, 100f, 0))
        val moved = crop(view)!!
        assertEquals(200, moved.width)
        assertEquals(Color.BLUE, moved.getPixel(0, 100))
        assertEquals(Color.GREEN, moved.getPixel(199, 100))
    }

    @Test
    fun aFileThatIsNoImageIsReportedAndLeavesNothingToCrop() {
        val view = CropImageView(context)
        val text = File.createTempFile("crop", ".txt", context.cacheDir).apply { writeText("no image") }
        assertNotNull(load(view, Uri.fromFile(text)))
        assertNull(crop(view))
    }
}
