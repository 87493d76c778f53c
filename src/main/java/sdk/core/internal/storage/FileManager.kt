/*
 * Resolves paths under an app-id folder in the app's private files directory and deletes files
 * there.
 */
package sdk.core.internal.storage

import android.content.Context
import sdk.core.internal.model.SdkInstance
import java.io.File

/**
 * An instance's own files (e.g. a campaign's media folder) under [basePath].
 */
class FileManager(context: Context, sdkInstance: SdkInstance) {
    /**
     * Fixed at construction; the folder itself is not created here.
     */
    @JvmField
    val basePath: String = File(context.filesDir, "studio_sdk/" + sdkInstance.appConfig.appId).absolutePath

    /**
     * folder is a path relative to basePath.
     */
    fun exists(folder: String): Boolean = File(basePath, folder).exists()

    /** Deletes the file or the folder with everything in it. */
    fun delete(file: File): Boolean = file.deleteRecursively()
}
