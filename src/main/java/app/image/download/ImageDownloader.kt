/*
 * Supplies SaveImageTask's log lines as small function objects that put the downloader's tag in
 * front of each message.
 */
package app.image.download

import sdk.core.internal.model.SdkInstance

/**
 * Owner of the image save tasks (SaveImageTask) and their log messages.
 */
class ImageDownloader(@JvmField val sdkInstance: SdkInstance) {
    internal val tag = "RichPush_ImageDownloader"
}

/**
 * The string is built each time invoke runs, not when the object is created.
 */
internal class DownloadStartMessage(private val owner: ImageDownloader, private val url: String) : () -> String {
    override fun invoke() = "${owner.tag} SaveImageTask run() : Downloading $url"
}

internal class DownloadSuccessMessage(private val owner: ImageDownloader, private val url: String) : () -> String {
    override fun invoke() = "${owner.tag} SaveImageTask run() : Saved $url"
}

/**
 * Carries no URL, and the text ends right after the colon.
 */
internal class DownloadErrorMessage(private val owner: ImageDownloader) : () -> String {
    override fun invoke() = "${owner.tag} SaveImageTask run() : "
}
