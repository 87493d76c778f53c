/*
 * Standalone scaling helper for big notification pictures.
 */
package app.push.moengage.notification

import android.content.Context
import android.graphics.Bitmap

/**
 * Scales a landscape picture to the screen width, keeping its aspect ratio; null if that fails.
 */
fun resizeBigPictureForLandscape(context: Context, bitmap: Bitmap): Bitmap? {
    val width = context.resources.displayMetrics.widthPixels
    if (width <= 0) return bitmap
    // Long math keeps the product from overflowing Int. For example, 2000x1000 on a 1080-pixel
    // screen gives 1000*1080/2000 = 540, and the result is never below 1.
    val height = (bitmap.height.toLong() * width / bitmap.width).toInt().coerceAtLeast(1)
    return try {
        Bitmap.createScaledBitmap(bitmap, width, height, true)
    } catch (e: RuntimeException) {
        null
    }
}
