/*
 * Checks ImageSelectActivity's crop path under Robolectric's native graphics. A small subclass
 * records every onImageCropped call. A generated 400 x 200 PNG is passed to startCrop, and the
 * crop button's output is then checked by size and pixel colour. Each crop first opens the image
 * options with the chosen aspect ratio and dismisses that dialog. It then spins the main looper
 * until the crop view shows and again until the callback fires.
 */
package com.belsanix.locostudio.ui.base

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.view.View
import app.stream.config.StreamSettings
import app.stream.model.AspectRatio
import app.stream.model.MediaSource
import com.belsanix.locostudio.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.io.FileOutputStream

/**
 * ImageSelectActivity as a screen uses it (the sources offered and the preset avatar screen are in
 * ChooseAvatarWalkTest): a picture cropped to the ratio asked, scaled to 512 px wide and handed to onImageCropped.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageSelectActivityTest {
    /**
     * Exists only to make results visible: every onImageCropped call is appended, so the latest
     * crop is always the list's last entry.
     */
    class CropProbeActivity : ImageSelectActivity() {
        val cropped = mutableListOf<Pair<Bitmap, String>>()
        override fun onImageCropped(bitmap: Bitmap, source: String) {
            cropped += bitmap to source
        }
        /**
         * The content layout the base class is given for this probe; cropButton is looked up in
         * the activity after it is set.
         */
        override fun getLayoutResId() = R.layout.item_avatar
    }

    /**
     * Polls for up to 5 s. Each round runs all due main-looper tasks, then checks done, then
     * sleeps 10 ms so work off the main thread can progress. It throws AssertionError if done
     * never holds.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** 400 x 200, red, with the centred 200 x 200 square green. */
    private fun widePicture(dir: File): Uri {
        val bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.RED)
            // Green covers x 100 to 300 at full height, so any crop centred on the picture has
            // green in the middle and red only where it reaches past those columns.
            drawRect(100f, 0f, 300f, 200f, Paint().apply { color = Color.GREEN })
        }
        val file = File(dir, "wide.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private fun crop(activity: CropProbeActivity, ratio: AspectRatio, picture: Uri): Bitmap {
        // The ratio set here is the one the later crop follows, as the two results below show; the
        // dialog this opens is dismissed because the picture is fed in directly.
        activity.showImageOptions(StreamSettings().apply { source = MediaSource.GALLERY; aspectRatio = ratio })
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        // What the gallery hands back goes to the crop screen.
        activity.startCrop(picture, ImageSelectActivity.SOURCE_GALLERY)
        waitFor { activity.cropImageView!!.visibility == View.VISIBLE }
        val before = activity.cropped.size
        activity.findViewById<View>(R.id.cropButton).performClick()
        waitFor { activity.cropped.size > before }
        // After a crop the crop layout is hidden, and the callback carries the gallery source tag
        // passed to startCrop.
        assertEquals(View.GONE, activity.cropLayout!!.visibility)
        assertEquals(ImageSelectActivity.SOURCE_GALLERY, activity.cropped.last().second)
        return activity.cropped.last().first
    }

    @Test
    fun pictureIsCroppedToTheAskedRatioAndHandedOn() {
        val activity = Robolectric.buildActivity(CropProbeActivity::class.java).setup().get()
        val picture = widePicture(activity.cacheDir)

        val square = crop(activity, AspectRatio.SQUARE, picture)
        // Square: the centred 200 x 200 of the picture is x 100 to 300, all green, scaled to 512 x
        // 512, so opposite corners are both green.
        assertEquals(512 to 512, square.width to square.height)
        assertEquals(Color.GREEN, square.getPixel(2, 2))
        assertEquals(Color.GREEN, square.getPixel(509, 509))

        val wide = crop(activity, AspectRatio.RECTANGLE, picture)
        // Rectangle yields 512 x 288 (16:9). On a 200 px high picture that frame is about 356 px
        // wide, centred at x 22 to 378, so it takes in red from both sides: output x 2 is red and
        // the middle is green.
        assertEquals(512 to 288, wide.width to wide.height)
        assertEquals(Color.RED, wide.getPixel(2, 144))
        assertEquals(Color.GREEN, wide.getPixel(256, 144))
    }
}
