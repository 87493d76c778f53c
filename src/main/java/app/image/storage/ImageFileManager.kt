/*
 * fileFor gives the path and saveImage writes to it, so a later lookup with the same id and URL
 * finds the same file.
 */
package app.image.storage

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest

/**
 * Keeps downloaded images as PNG files, one folder per instance, named by their URL's hash.
 */
class ImageFileManager(context: Context) {
    private val root = File(context.filesDir, "images")

    fun fileFor(instanceId: String, imageUrl: String): File {
        val digest = MessageDigest.getInstance("MD5").digest(imageUrl.toByteArray())
        // The 16-byte MD5 digest becomes 32 lowercase hex characters, giving a path such as
        // files/images/<instanceId>/<32 hex>.png.
        return File(File(root, instanceId), digest.joinToString("") { "%02x".format(it) } + ".png")
    }

    /** False when the file can't be written. */
    fun saveImage(instanceId: String, imageUrl: String, bitmap: Bitmap): Boolean = try {
        val file = fileFor(instanceId, imageUrl)
        // mkdirs creates the instance folder on the first save. If the file still can't be opened,
        // FileOutputStream throws and the catch returns false; otherwise the result is compress's
        // own Boolean.
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    } catch (e: Exception) {
        false
    }
}
