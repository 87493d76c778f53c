/*
 * Scales a crop result to a fixed 512-pixel width, with the height taken from the activity's
 * aspect ratio.
 */
package app.activity.support

import android.graphics.Bitmap

import com.belsanix.locostudio.ui.base.ImageSelectActivity
import com.theartofdev.edmodo.cropper.CropImageView

internal class BitmapScaleCoroutine(
    private val activity: ImageSelectActivity,
    private val result: CropImageView.CropResult
) {
    operator fun invoke(): Bitmap? {
        val width = 512
        // For aspectX 16 and aspectY 9, the height is 512 × 0.5625 = 288.
        val height = (width * (activity.aspectY.toDouble() / activity.aspectX)).toInt()
        return Bitmap.createScaledBitmap(result.bitmap, width, height, false)
    }
}
