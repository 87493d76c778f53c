/*
 * Downloads the image at imageUrl into a Bitmap with Glide, blocking on submit().get() until it
 * arrives, so run() must be called off the main thread.
 */
package app.stream.defaults

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class LoadOverlayImage(val width: Int?, val height: Int?, val context: Context, val imageUrl: String) {
    fun run(): Bitmap? {
        var bitmap: Bitmap? = null
        // The image is resized only when both width and height are given; otherwise Glide's
        // default sizing applies.
        if(width != null && height != null) {
            bitmap = Glide
                        .with(context)
                        .applyDefaultRequestOptions(RequestOptions().override(width, height))
                        .asBitmap()
                        .load(imageUrl)
                        .submit().get()
        }
        else bitmap = Glide.with(context).asBitmap().load(imageUrl).submit().get()

        return bitmap
    }
}
