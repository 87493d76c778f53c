/*
 * Shows a preview of the stream defaults: the selected overlay, plus the stored title, description
 * and thumbnail, all read from SessionManager.deepLinkStore. When the view is inflated, the
 * activity binds the layout and then branches. With no overlay selected, it launches
 * OverlaySelectionActivity through resultLauncher, and OverlayResultListener receives the result.
 * With an overlay, it draws the preview and records an analytics event. Click handling is passed
 * to listener objects that receive this activity. The binding exists only after onInflated, so
 * updateOverlayPreview must not run before it.
 */
package com.belsanix.locostudio.ui.stream.defaults

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import app.binding.ToolbarDetailBinding as DetailsStreamBinding
import app.chat.support.EventParams
import app.chat.support.SessionManager
import app.chat.support.StudioAnalytics
import app.chat.support.loadBitmap
import app.chat.support.loadImage
import app.stream.defaults.CloseClickListener
import app.stream.defaults.EditOverlayClickListener
import app.stream.defaults.InjectablePreviewActivity
import app.stream.defaults.OpenDefaultsClickListener
import app.stream.defaults.OverlayResultListener
import app.stream.defaults.PreviewBackClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.belsanix.locostudio.R

class StreamDefaultsPreviewActivity : InjectablePreviewActivity() {

    /**
     * Assigned in onInflated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var streamDetailsStreamBinding: DetailsStreamBinding
    /**
     * Registered in a property initializer so it exists before the activity reaches STARTED, which
     * the Activity Result API requires.
     */
    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        OverlayResultListener(this))

    /**
     * Builds the preview in two layers. The overlay sample image becomes the background of
     * sampleOverlay, and the bitmap from the stream frame file becomes its foreground image. Each
     * layer is skipped when its store value is null or blank, so a refresh keeps whatever was
     * drawn before.
     */
    fun updateOverlayPreview() {
        val filePath = SessionManager.deepLinkStore.streamFrameFile().value
        val overlay = SessionManager.deepLinkStore.selectedOverlay().value
       if(overlay!=null )
        {
            streamDetailsStreamBinding.overlayName.text = overlay.overlayName ?: "N/A"
            // preload() has no view target, so the listener below is the only place the loaded
            // drawable reaches the view.
            Glide.with(this).load(overlay.overlaySampleImage)
            .addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    if (!isDestroyed || !isFinishing)
                    {
                        // The drawable is applied as the background, leaving the foreground slot
                        // free for the frame bitmap.
                        streamDetailsStreamBinding.sampleOverlay.background = resource
                    }
                    // Returning false lets Glide finish its normal handling after this callback.
                    return false
                }
            })
                    .preload()
        }
        if (!filePath.isNullOrBlank()) {
            // A null from loadBitmap leaves the current image unchanged.
            loadBitmap(filePath)?.let {
                streamDetailsStreamBinding.sampleOverlay.setImageBitmap(it)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.details_stream
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onInflated(view: View) {
        if (view == null) return

        streamDetailsStreamBinding = DetailsStreamBinding.bind(view)

        // Setup data
        val streamData = SessionManager.deepLinkStore.streamDefault().value
        val selectedOverlay = SessionManager.deepLinkStore.selectedOverlay().value


        // Without an overlay there is nothing to preview, so the user picks one first; the source
        // extra tells the picker where it was opened from.
        if(selectedOverlay == null)
        {
            val intent = Intent(this, OverlaySelectionActivity::class.java)
            intent.putExtra("source", "defaults_preview")
            resultLauncher.launch(intent)
        }
        else{

            // The overlay is known here, so the preview is drawn right away.
            updateOverlayPreview()
            val overlayName = selectedOverlay.overlayName ?: "N/A"
            // The event is recorded only on this branch, when an overlay already exists.
            StudioAnalytics.trackEvent(
                this,
                "studio_preview_stream_setup",
                EventParams().apply {
                    add("overlay_name", overlayName)
                })


        }

       
        // A null stream default leaves the layout's own text and image.
        if (streamData != null) {
            streamDetailsStreamBinding.streamTitle.text = streamData.title
            streamDetailsStreamBinding.streamDescription.text = streamData.description
            streamDetailsStreamBinding.thumbnailImage.loadImage(streamData.thumbnail)
        }

        // Click listeners
        streamDetailsStreamBinding.editStreamDetails.setOnClickListener(OpenDefaultsClickListener(this))
        streamDetailsStreamBinding.toolbar.setNavigationOnClickListener(PreviewBackClickListener(this))
        streamDetailsStreamBinding.editButton.setOnClickListener(EditOverlayClickListener(this))
        streamDetailsStreamBinding.startStreamButton.setOnClickListener(CloseClickListener(this))


    }
    override fun onStop() {
        super.onStop()
    }

    companion object {
        const val DEFAULT_FLAG3 = 0
    }
}
