/*
 * Lets a screen get a picture from the camera, the gallery or an avatar chooser, and crop camera
 * and gallery pictures in an overlay laid over the activity's content. showImageOptions stores the
 * aspect ratio and offers a dialog, and pickImage sends the choice to a result launcher,
 * removeImage or the avatar screen. Camera and gallery results reach startCrop, which shows the
 * overlay and loads the picture asynchronously. Listener objects built with this activity handle
 * the crop and cancel buttons and the finished load, and onCropResult passes the crop result to a
 * coroutine. aspectX, aspectY and pendingAction must be set before cropping starts.
 */
package com.belsanix.locostudio.ui.base

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import app.activity.support.CropClickListener
import app.activity.support.HideLayoutClickListener
import app.activity.support.ImageCropCoroutine
import app.activity.support.ImageUriCompleteListener
import app.base.BaseActivity
import app.chat.support.hide
import app.chat.support.show
import app.stream.config.StreamSettings
import app.stream.model.MediaSource
import kotlinx.coroutines.launch
import com.belsanix.locostudio.R
import com.belsanix.locostudio.ui.profile.ChooseAvatarActivity
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
import java.io.FileOutputStream

/**
 * Base for screens that take a picture: camera, gallery or a preset avatar (request 72, answered
 * in the subclass's onActivityResult). A camera or gallery picture is cropped to the ratio the
 * caller asked in showImageOptions, scaled to 512 px wide and handed to onImageCropped.
 */
abstract class ImageSelectActivity : BaseActivity() {
    companion object {
        const val REQUEST_NONE = 0
        const val REQUEST_AVATAR = 72
        /**
         * These strings are the source values startCrop receives, so they end up in pendingAction.
         */
        const val SOURCE_CAMERA = "camera"
        const val SOURCE_GALLERY = "gallery"
    }

    @JvmField var cropLayout: RelativeLayout? = null
    @JvmField var cropImageView: CropImageView? = null
    @JvmField var cropProgress: ProgressBar? = null
    /**
     * The 16:9 default holds only until showImageOptions copies a ratio from the settings;
     * startCrop reads whatever values are current.
     */
    var aspectX = 16
    var aspectY = 9
    /** Where the picture being cropped came from; handed on with the cropped bitmap. */
    var pendingAction = SOURCE_GALLERY

    /**
     * Launchers are registered as field initializers because registerForActivityResult must run
     * before the activity starts. A null uri means nothing was picked, so nothing happens.
     */
    private val galleryLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let { startCrop(it, SOURCE_GALLERY) } }

    /**
     * TakePicturePreview gives a bitmap or null. The bitmap is written to a cache file so the crop
     * view can load it by file Uri, the same way as a gallery picture.
     */
    private val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
            bitmap?.let { startCrop(Uri.fromFile(saveToCache(it)), SOURCE_CAMERA) }
        }

    abstract fun onImageCropped(bitmap: Bitmap, source: String)

    /** The crop button was pressed; the cropped bitmap follows through onImageCropped. */
    open fun onImageReady() {}

    open fun onCropCancelled() {}

    /** The crop screen is about to open. */
    open fun onCropRequested() {}

    /** The user asked to remove the current picture. */
    open fun removeImage() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The crop overlay is added full size on top of the existing content and stays hidden
        // until startCrop shows it.
        val crop = layoutInflater.inflate(R.layout.layout_image_crop, null)
        addContentView(crop, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        cropLayout = crop.findViewById(R.id.cropLayout)
        cropImageView = crop.findViewById(R.id.cropImageView)
        cropProgress = crop.findViewById(R.id.cropProgress)
        crop.findViewById<View>(R.id.cropButton).setOnClickListener(CropClickListener(this))
        crop.findViewById<View>(R.id.cancelCropButton).setOnClickListener(HideLayoutClickListener(this))
        cropLayout?.hide()
    }

    /** Offers the sources the settings name, then crops to settings.aspectRatio. */
    fun showImageOptions(settings: StreamSettings) {
        aspectX = settings.aspectRatio.width
        aspectY = settings.aspectRatio.height
        // Each setting expands to the dialog entries in display order. For example,
        // CAMERA_GALLERY_REMOVE gives three entries, and CAMERA_GALLERY_AVATAR stands in for the
        // avatar entry itself.
        val options = when (settings.source) {
            MediaSource.CAMERA -> listOf(MediaSource.CAMERA)
            MediaSource.GALLERY -> listOf(MediaSource.GALLERY)
            MediaSource.REMOVE -> listOf(MediaSource.REMOVE)
            MediaSource.CAMERA_GALLERY -> listOf(MediaSource.CAMERA, MediaSource.GALLERY)
            MediaSource.CAMERA_GALLERY_REMOVE -> listOf(MediaSource.CAMERA, MediaSource.GALLERY, MediaSource.REMOVE)
            MediaSource.CAMERA_GALLERY_AVATAR -> listOf(MediaSource.CAMERA, MediaSource.GALLERY, MediaSource.CAMERA_GALLERY_AVATAR)
        }
        // Labels keep the order of options, so the tapped index which selects options[which]. Any
        // entry that is not one of the three single sources gets the avatar label.
        val labels = options.map {
            getString(
                when (it) {
                    MediaSource.CAMERA -> R.string.image_option_camera
                    MediaSource.GALLERY -> R.string.image_option_gallery
                    MediaSource.REMOVE -> R.string.image_option_remove
                    else -> R.string.image_option_avatar
                }
            )
        }.toTypedArray()
        AlertDialog.Builder(this)
            .setTitle(R.string.image_option_title)
            .setItems(labels) { _, which -> pickImage(options[which]) }
            .show()
    }

    fun pickImage(option: MediaSource) {
        when (option) {
            MediaSource.CAMERA -> cameraLauncher.launch(null)
            MediaSource.GALLERY -> galleryLauncher.launch("image/*")
            MediaSource.REMOVE -> removeImage()
            else -> startActivityForResult(Intent(this, ChooseAvatarActivity::class.java), REQUEST_AVATAR)
        }
    }

    /** Opens the crop screen on the picture, its window fixed to aspectX:aspectY. */
    fun startCrop(uri: Uri, source: String) {
        // The source is stored before loading starts, because the result only arrives later
        // through the listeners.
        pendingAction = source
        onCropRequested()
        cropLayout?.show()
        // The progress bar shows and the image view stays hidden while setImageUriAsync loads the
        // picture.
        cropProgress?.show()
        cropImageView?.apply {
            hide()
            setAspectRatio(aspectX, aspectY)
            // With a fixed ratio the user can resize the crop window but cannot change its shape,
            // so 16:9 stays 16:9.
            setFixedAspectRatio(true)
            setOnSetImageUriCompleteListener(ImageUriCompleteListener(this@ImageSelectActivity))
            setImageUriAsync(uri)
        }
    }

    /** Scales and hands on the crop result off the main thread (CropCompleteListener). */
    fun onCropResult(result: CropImageView.CropResult) = launch(block = ImageCropCoroutine(this, result))

    private fun saveToCache(bitmap: Bitmap): File {
        // The millisecond timestamp gives each capture its own file name, and the JPEG is written
        // at quality 100.
        val file = File(cacheDir, "camera_${System.currentTimeMillis()}.jpeg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file
    }
}
