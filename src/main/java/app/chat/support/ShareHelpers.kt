package app.chat.support

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import app.base.BaseActivity
import com.bumptech.glide.Glide
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Opens the system share sheet with the message; with a bitmap, or an image url a BaseActivity can
 * load, the image goes with it (shareImageToMultipleApps).
 */
fun shareMessageV2(host: Context, shareMessage: String, imageUrl: String?, bitmap: Bitmap?) {
    when {
        bitmap != null -> shareImageToMultipleApps(host, "", bitmap, shareMessage)
        !imageUrl.isNullOrEmpty() && host is BaseActivity ->
            Glide.with(host).asBitmap().load(imageUrl).into(BitmapShareTarget(host, host, "", shareMessage))
        else -> AppUtils.shareIntent(host, textShareIntent(shareMessage), false)
    }
}

/**
 * Writes the bitmap to the shared images folder off the main thread (ShareImageTask) and shares it
 * with the message; without a bitmap, or when writing fails, the message goes alone.
 */
fun shareImageToMultipleApps(context: Context, fileName: String, bitmap: Bitmap?, shareMessage: String) {
    if (bitmap == null) {
        (context as? BaseActivity)?.hideProgress()
        AppUtils.shareIntent(context, textShareIntent(shareMessage), false)
        return
    }
    val intent = textShareIntent(shareMessage).setType("image/*")
    Single.fromCallable(ShareImageTask(null, context, bitmap, intent))
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.from(ContextCompat.getMainExecutor(context)))
        .subscribe(ShareIntentListener(context, false), ShareStartListener(context, textShareIntent(shareMessage), false))
}

private fun textShareIntent(message: String) =
    Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, message)
