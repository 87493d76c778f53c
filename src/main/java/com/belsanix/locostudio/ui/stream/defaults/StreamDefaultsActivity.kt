/*
 * Shows and edits a stream's default settings: title, description, thumbnail, game, language and
 * tags. onCreate registers an observer on each of the view model's LiveData streams, passing the
 * activity itself, and then fills the form from the session's stream data through bindStreamData.
 * bindStreamData writes the data into the views and wires the listeners, and buildStreamData reads
 * the form back into a new StreamData. The games, tags and languages lists must already be set
 * when bindStreamData or setupTags runs; otherwise the spinners and tag list find nothing to
 * match.
 */
package com.belsanix.locostudio.ui.stream.defaults

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter

import androidx.activity.viewModels

import app.chat.listeners.TagAdapter
import app.chat.support.SessionManager
import app.main.core.util.getStringRes
import app.main.core.util.hide
import app.main.core.util.loadImage
import app.main.core.util.show
import app.main.core.util.validateLength
import app.stream.defaults.BackClickListener
import app.stream.defaults.DefaultsCategoryObserver
import app.stream.defaults.DefaultsErrorObserver
import app.stream.defaults.DefaultsSaveObserver
import app.stream.defaults.DefaultsTagObserver
import app.stream.defaults.DefaultsToastObserver
import app.stream.defaults.FirstSpinnerListener
import app.stream.defaults.ImagePickClick
import app.stream.defaults.InjectableImageSelectActivity
import app.stream.defaults.LanguagesObserver
import app.stream.defaults.MessageObserver
import app.stream.defaults.ProgressVisibilityObserver
import app.stream.defaults.StreamDataObserver
import app.stream.defaults.SubmitClickListener
import app.stream.defaults.TagSelectClickListener
import app.stream.defaults.ThumbnailLoader
import app.stream.defaults.ToastErrorObserver

import com.google.android.flexbox.FlexboxLayoutManager
import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.stream.Game
import com.belsanix.locostudio.data.stream.Languages
import com.belsanix.locostudio.data.stream.StreamData
import com.belsanix.locostudio.data.stream.Tag

import kotlinx.android.synthetic.main.activity_stream_defaults.*
import kotlinx.coroutines.launch

class StreamDefaultsActivity : InjectableImageSelectActivity() {

    @JvmField var selectedBitmap: Bitmap? = null
    val viewModel: StreamDefaultsViewModel by viewModels()
    /**
     * Starts empty, which makes buildStreamData take its fixed language fallback.
     */
    @JvmField var languages: List<Languages> = ArrayList()
    @JvmField var tags: List<Tag>? = null
    @JvmField var games: List<Game>? = null
    /**
     * Stays -1 until bindStreamData finds a game whose uid matches the bound data.
     */
    @JvmField var selectedGameIndex = -1
    @JvmField var selectedLanguageIndex = -1
    /**
     * Holds the tag uids sent in buildStreamData; setupTags appends to it and never clears it.
     */
    var selectedTagUids: ArrayList<String> = arrayListOf()

    companion object {

        // The intent carries no extras, because onCreate loads the data from SessionManager
        // instead.
        @JvmStatic fun start(context: Context) {
            context.startActivity(
                Intent(context, StreamDefaultsActivity::class.java)
            )
        }
        const val NO_SELECTION = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every observer receives the activity, so each one can reach the public fields and views
        // above.
        viewModel.tags.observe(this, DefaultsTagObserver(this))
        viewModel.title.observe(this, MessageObserver(this))
        viewModel.games.observe(this, DefaultsCategoryObserver(this))
        viewModel.description.observe(this, DefaultsToastObserver(this))
        viewModel.isLoading.observe(this, ProgressVisibilityObserver(this))
        viewModel.streamData.observe(this, StreamDataObserver(this))
        viewModel.languages.observe(this, LanguagesObserver(this))
        viewModel.stringPair.observe(this, DefaultsErrorObserver(this))
        viewModel.updateResult.observe(this, ToastErrorObserver(this))
        viewModel.isCreated.observe(this, DefaultsSaveObserver(this))

        // Runs after all observers are registered and reads the stream data held by the session.
        bindStreamData(SessionManager.getInstance().getStreamData())
    }

    override fun onImageReady() {
        // Shows the upload spinner while the picked image is processed.
        launch {
            imageUploadingProgress?.show()
        }
    }

    override fun onCropCancelled() {
        launch {
            imageUploadingProgress?.hide()
            showToast("Error on cropping Image")
        }
    }

    override fun onImageCropped(bitmap: Bitmap, source: String) {
        // The bitmap is stored before ThumbnailLoader is posted to the UI thread.
        selectedBitmap = bitmap
        runOnUiThread(
            ThumbnailLoader(this)
        )
        launch {
            imageUploadingProgress?.hide()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_stream_defaults
    }

    override fun onCropRequested() {

    }

    override fun removeImage() {

    }

    fun buildStreamData(): StreamData {
        return StreamData(
            title = streamTitle?.text?.toString(),
            description = streamDesc?.text?.toString(),
            language = if (languages.isNotEmpty()) {
                // Takes the value of the language at the spinner's current row.
                languages[spinnerLanguage.selectedItemPosition].value.toString()
            } else {
                "1"
            },
            tags = selectedTagUids.toMutableList(),
            gameUid = games?.get(spinnerGames?.selectedItemPosition ?: 0)?.uid
        )
    }

    fun bindStreamData(data: StreamData?) {
        backButton?.setOnClickListener(BackClickListener(this))
        streamTitle?.setText(data?.title)
        streamDesc?.setText(data?.description)
        streamThumbnail?.loadImage(data?.thumbnail)
        changeThumbnailText?.setOnClickListener(
            ImagePickClick(this)
        )
        // The lambda refreshes the character counter and returns true only for at most 140
        // characters, so 150 characters gives false.
        streamTitle?.validateLength("Max 140 character") {
            streamTitleText?.text =
                String.format(getStringRes(R.string.stream_title_text), it.length)
            it.length <= 140
        }
        streamDesc?.validateLength("Max 140 character") {
            streamDesText?.text =
                String.format(getStringRes(R.string.stream_description_text), it.length)
            it.length <= 140
        }
        val adapterList = ArrayList<String>()
        // A null game name becomes an empty string, so spinner rows keep the same indices as
        // games.
        games?.forEachIndexed { index, game ->
            adapterList.add(game.name ?: "")
            // When several games match, the last one wins, and with no match selectedGameIndex
            // keeps its previous value.
            if (data?.game?.equals(game.uid) == true) {
                selectedGameIndex = index
            }
        }
        val adapter: ArrayAdapter<String> = ArrayAdapter(
            this,
            R.layout.spinner_item,
            adapterList
        )
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        spinnerGames?.adapter = adapter
        // -1 means no match was found, so the spinner keeps its default row.
        if (selectedGameIndex != -1) {
            spinnerGames?.setSelection(selectedGameIndex)
        }
        spinnerGames?.onItemSelectedListener = FirstSpinnerListener(this)
        if (data != null) {
            // Matches languages by value rather than by position, and selects the spinner row for
            // each match.
            languages.forEachIndexed { index, languagesItem ->
                if (data.languageObject?.value == languagesItem.value) {
                    selectedLanguageIndex = index
                    spinnerLanguage.setSelection(selectedLanguageIndex)
                }
            }
        }
        // Tags are shown only when the data carries a tag list.
        if (data != null && data.tags != null) {
            setupTags(data.tags)
        }
        addUpdateTags?.setOnClickListener(TagSelectClickListener(this))
        saveBtn?.setOnClickListener(SubmitClickListener(this))
    }

    /**
     * Keeps only the known tags whose uid is in tagUids and shows them in the list. With tags a, b
     * and c and tagUids b and x, only b is shown and added once, because x is not a known tag. A
     * null tags list shows an empty list.
     */
    fun setupTags(tagUids: List<String>?) {
        val tagsAdded = arrayListOf<Tag>()
        tags?.forEach {
            if (tagUids?.contains(it.tag_uid) == true) {
                tagsAdded.add(it)
                // The contains check stops repeated calls from adding the same uid twice.
                if (it.tag_uid != null && !selectedTagUids.contains(it.tag_uid)) {
                    selectedTagUids.add(it.tag_uid!!)
                }
            }
        }
        val layoutManager = FlexboxLayoutManager(this)
        // flex layout options for the tag list
        layoutManager.flexWrap = 1
        layoutManager.flexDirection = 0
        layoutManager.justifyContent = 2
        streamTagsRV?.layoutManager = layoutManager
        streamTagsRV?.adapter = TagAdapter(tagsAdded)
    }

    /** The form's view with this id, for the Java listeners and observers. */
    fun findCachedView(id: Int): View? = findViewById(id)
}
