/*
 * Shows one sticker in two stacked full-size layers, an image view below and a Lottie view above.
 * setSticker and showSticker first clear both layers and drop the pending Lottie load. lottieTask
 * then remembers only the newest load, so a late answer from an older load is ignored and does not
 * replace the current sticker.
 */
package com.belsanix.locostudio.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import app.chat.support.AppUtils
import app.chat.support.BrokenImageErrorHandler
import app.stream.model.StickerType
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.belsanix.locostudio.data.stream.chat.sticker.Sticker

/**
 * Shows one chat sticker: a Lottie animation, or an image (GIFs included) for the other types. A
 * Lottie that fails to load leaves the broken-image mark in the image layer beneath it.
 */
class AlitaStickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val imageView = ImageView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private val lottieView = LottieAnimationView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    /**
     * The only load whose answer may still be shown. It is reset to null whenever the sticker
     * changes.
     */
    private var lottieTask: LottieTask<LottieComposition>? = null

    fun setSticker(sticker: Sticker?) {
        // Null gives the same reset that showSticker does, then stops with nothing shown.
        if (sticker == null) {
            AppUtils.clearImage(imageView)
            lottieView.cancelAnimation()
            lottieView.setImageDrawable(null)
            lottieTask = null
            return
        }
        showSticker(sticker.stickerType, sticker.imageUrl)
    }

    fun showSticker(type: StickerType, url: String?) {
        AppUtils.clearImage(imageView)
        lottieView.cancelAnimation()
        lottieView.setImageDrawable(null)
        lottieTask = null
        // A null or blank url leaves both layers empty.
        if (url.isNullOrBlank()) return
        if (type == StickerType.LOTTIE) {
            val task = LottieCompositionFactory.fromUrl(context, url)
            lottieTask = task
            task.addListener { composition ->
                if (lottieTask !== task) return@addListener
                lottieView.setComposition(composition)
                // A repeat count of 0 plays the animation once.
                lottieView.repeatCount = 0
                lottieView.playAnimation()
            }
            val brokenImage = BrokenImageErrorHandler(task, this)
            // A failure is passed to the broken-image handler only while this load is still the
            // current one.
            task.addFailureListener { if (lottieTask === task) brokenImage.onResult(it) }
        } else {
            AppUtils.loadImage(imageView, url, true)
        }
    }

    companion object {
        @JvmStatic
        fun getImageView(view: AlitaStickerView): ImageView = view.imageView
    }
}
