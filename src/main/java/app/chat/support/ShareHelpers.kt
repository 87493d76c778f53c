/*
 * Opens the system share sheet for a message, checking cases in order. A bitmap is shared as an
 * image at once. An image URL from a BaseActivity host is first fetched by Glide into a
 * BitmapShareTarget behind a progress indicator. Everything else goes out as plain text through
 * AppUtils.shareIntent. Image shares run ShareImageTask on the IO scheduler and deliver its result
 * on the context's main executor.
 */
@file:JvmName("ShareHelpers")

package app.chat.support

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import app.base.BaseActivity
import com.bumptech.glide.Glide
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

// The share sheet for a message: text alone, a bitmap, or an image fetched from a URL first.

fun shareMessageV2(host: Context, shareMessage: String, imageUrl: String?, bitmap: Bitmap?) {
    when {
        bitmap != null -> shareImageToMultipleApps(host, "share", bitmap, shareMessage)
        // A URL from a host that is not a BaseActivity falls through to the text branch, so the
        // image is left out.
        imageUrl != null && host is BaseActivity -> {
            host.showProgress("Preparing to share ...", false)
            Glide.with(host).asBitmap().load(imageUrl).into(BitmapShareTarget(host, host, "share", shareMessage))
        }
        else -> AppUtils.shareIntent(host, Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, shareMessage), false)
    }
}

/** Writes the bitmap to the cache off the main thread (ShareImageTask), then opens the share sheet. */
fun shareImageToMultipleApps(context: Context, fileName: String, bitmap: Bitmap?, shareMessage: String) {
    val intent = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_TEXT, shareMessage)
    // Per Single.subscribe's success-then-error order, ShareIntentListener receives the task's
    // result and ShareStartListener any error.
    Single.fromCallable(ShareImageTask(null, context, bitmap, intent))
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.from(ContextCompat.getMainExecutor(context)))
        .subscribe(ShareIntentListener(context, false), ShareStartListener(context, intent, false))
}
