/*
 * Scales a crop result off the caller's thread, then hands the bitmap to the activity and hides
 * the crop layout. An exception from scaling only calls onCropCancelled. One from the handoff also
 * hides the layout and prints the trace.
 */
package app.activity.support

import app.chat.support.hide

import com.belsanix.locostudio.ui.base.ImageSelectActivity
import com.theartofdev.edmodo.cropper.CropImageView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ImageCropCoroutine(
    private val activity: ImageSelectActivity,
    private val result: CropImageView.CropResult
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        try {
            // withContext resumes on the caller's context with the scaled bitmap.
            val bitmap = withContext(Dispatchers.Default) {
                BitmapScaleCoroutine(activity, result).invoke()
            }

            // A null bitmap returns without cancelling or hiding the layout.
            if (bitmap == null) {
                return
            }

            try {
                activity.onImageCropped(bitmap, activity.pendingAction)
                activity.cropLayout?.hide()
            } catch (e: Exception) {
                activity.onCropCancelled()
                activity.cropLayout?.hide()
                e.printStackTrace()
            }
        } catch (e: Exception) {
            activity.onCropCancelled()
        }
    }
}
