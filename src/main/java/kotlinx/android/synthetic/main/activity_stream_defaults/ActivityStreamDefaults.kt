/*
 * Activity extension properties for the stream-defaults layout. Each read runs findViewById again,
 * so a view used several times is better held in a local. A missing id, or a view of another
 * class, throws at the read.
 */
package kotlinx.android.synthetic.main.activity_stream_defaults

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belsanix.locostudio.R

// The views of layout activity_stream_defaults that StreamDefaultsActivity reads, written by hand for the synthetic plugin.

val Activity.imageUploadingProgress: ProgressBar get() = findViewById(R.id.imageUploadingProgress)
val Activity.backButton: ImageView get() = findViewById(R.id.backButton)
/**
 * The title and the description each have an EditText plus a TextView beside it.
 */
val Activity.streamTitle: EditText get() = findViewById(R.id.streamTitle)
val Activity.streamTitleText: TextView get() = findViewById(R.id.streamTitleText)
val Activity.streamDesc: EditText get() = findViewById(R.id.streamDesc)
val Activity.streamDesText: TextView get() = findViewById(R.id.streamDesText)
val Activity.streamThumbnail: ImageView get() = findViewById(R.id.streamThumbnail)
val Activity.changeThumbnailText: TextView get() = findViewById(R.id.changeThumbnailText)
/**
 * The game and language pickers are Spinners.
 */
val Activity.spinnerGames: Spinner get() = findViewById(R.id.spinnerGames)
val Activity.spinnerLanguage: Spinner get() = findViewById(R.id.spinnerLanguage)
val Activity.addUpdateTags: TextView get() = findViewById(R.id.addUpdateTags)
/**
 * The tag list is a RecyclerView, with addUpdateTags next to it.
 */
val Activity.streamTagsRV: RecyclerView get() = findViewById(R.id.streamTagsRV)
val Activity.saveBtn: Button get() = findViewById(R.id.saveBtn)
