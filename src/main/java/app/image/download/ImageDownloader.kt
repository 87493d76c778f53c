package app.image.download

import app.image.storage.ImageFileManager
import sdk.core.internal.model.SdkInstance
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Downloads images one after another (the tasks share one counter) and stores each under the
 * instance's folder.
 */
class ImageDownloader(@JvmField val sdkInstance: SdkInstance) {
    internal val tag = "RichPush_ImageDownloader"

    /** Returns how many of the images were saved within the timeout. */
    fun downloadAndSaveImages(imageUrls: List<String>, fileManager: ImageFileManager, timeoutSeconds: Long = 30): Int {
        val successCount = IntArray(1)
        val executor = Executors.newSingleThreadExecutor()
        imageUrls.forEach { executor.submit(SaveImageTask(this, it, fileManager, successCount)) }
        executor.shutdown()
        executor.awaitTermination(timeoutSeconds, TimeUnit.SECONDS)
        return successCount[0]
    }
}

internal class DownloadStartMessage(private val owner: ImageDownloader, private val url: String) : () -> String {
    override fun invoke() = "${owner.tag} downloadAndSaveImages() : Downloading $url"
}

internal class DownloadSuccessMessage(private val owner: ImageDownloader, private val url: String) : () -> String {
    override fun invoke() = "${owner.tag} downloadAndSaveImages() : Saved $url"
}

internal class DownloadErrorMessage(private val owner: ImageDownloader) : () -> String {
    override fun invoke() = "${owner.tag} downloadAndSaveImages() : "
}
