/*
 * A Glide target that turns a bitmap load into a share. On success or failure it hides the host
 * activity's progress, then passes the message to shareImageToMultipleApps with the loaded bitmap
 * or null.
 */
package app.chat.support

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.base.BaseActivity
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class BitmapShareTarget(
    private val host: BaseActivity,
    private val context: Context,
    private val fileName: String,
    private val shareMessage: String) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        host.hideProgress()
        shareImageToMultipleApps(context, fileName, resource, shareMessage)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        host.hideProgress()
        // A failed load still shares the text, only without an image.
        shareImageToMultipleApps(context, fileName, null, shareMessage)
    }

    /**
     * The target keeps no reference to the bitmap, so there is nothing to release when Glide
     * clears it.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
