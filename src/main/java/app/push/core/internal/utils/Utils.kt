/*
 * Fetches and decodes a remote image in one blocking call.
 */
package app.push.core.internal.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.URL

object Utils {
    /**
     * Downloads and decodes the image on the calling thread; any failure gives null.
     */
    @JvmStatic
    fun getBitmapFromUrl(imageUrl: String): Bitmap? {
        return try {
            // use closes the stream even when decoding throws, and decodeStream returns null for
            // data it cannot read.
            URL(imageUrl).openStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
    }
}
