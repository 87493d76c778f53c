/*
 * Shows a horizontal pager of overlay templates parsed from the remote config "overlays" JSON and
 * renders the chosen one into a preview container before finishing with RESULT_OK. onCreate fills
 * overlayList, stores the first item as the selection when none is saved, and builds
 * OverlayAdapter; each view holder's PositionCallback is set to the adapter, whose
 * onPositionChanged calls onOverlayItemSelected on this activity. That method inflates an extract
 * layout for the overlay type and fills it from saved streamer data and the current username. It
 * then loads images on the IO dispatcher, posts a SnapshotSaver on the preview, saves the
 * selection, logs an analytics event and finishes. The saved selection preference is shared state:
 * its id minus one is the page position used by both the pager and the adapter's highlight.
 */
package com.belsanix.locostudio.ui.stream.defaults

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.viewpager2.widget.ViewPager2
import app.chat.support.AppUtils
import app.chat.support.DisplayUtils
import app.chat.support.EventParams
import app.chat.support.SessionManager
import app.chat.support.StudioAnalytics
import app.stream.defaults.InjectableOverlayActivity
import app.stream.defaults.LoadOverlayImage
import app.stream.defaults.OverlayBackClick
import app.stream.defaults.OverlayConfirmClick
import app.stream.defaults.OverlayItemCallback
import app.stream.defaults.OverlayItemListToken
import app.stream.defaults.OverlayPickerClick
import app.stream.defaults.OverlaySelectionClick
import app.stream.defaults.PagerPageParams
import app.stream.defaults.PositionCallback
import app.stream.defaults.SnapshotSaver
import app.stream.handlers.OverlayListener
import com.google.android.material.appbar.MaterialToolbar
import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.stream.OverlayItem
import com.belsanix.locostudio.data.stream.OverlayStreamerData
import com.belsanix.locostudio.ui.customviews.TitleValueLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Serves as the selection callback for its own adapter and also receives saved streamer data
 * through onStreamerDataSaved.
 */
class OverlaySelectionActivity : InjectableOverlayActivity(), OverlayItemCallback, OverlayListener {
    lateinit var overlayListPager: ViewPager2
    lateinit var editInfo: TextView

    /**
     * Filled once in onCreate and handed to the adapter as the same list object, so the adapter's
     * positions index straight into it.
     */
    private val overlayList = mutableListOf<OverlayItem>()
    /**
     * Read once when the activity is constructed; the "as" cast lets null through but throws
     * ClassCastException if the stored value is some other type.
     */
    private val streamerData =
        SessionManager.userPreferences.overlayStreamerData().value as OverlayStreamerData?
    lateinit var overlaySelectionAdapter: OverlayAdapter
    /**
     * Optional "source" intent extra, forwarded to analytics only when present.
     */
    private var sourceScreen: String? = null
    override fun getLayoutResId(): Int {
        return R.layout.select_overlay
    }

    override fun getFragmentContainerId(): Int? {
        return R.id.fragment_container
    }

    lateinit var toolbar: MaterialToolbar
    private lateinit var selectedOverlay: FrameLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before anything else so every later analytics event can include it.
        sourceScreen = intent.getStringExtra("source")
        overlayListPager = findViewById(R.id.overlay_list)
        editInfo = findViewById(R.id.edit_info)
        toolbar = findViewById(R.id.toolbar)
        findViewById<FrameLayout>(R.id.fragment_container)
        selectedOverlay = findViewById(R.id.selected_overlay)
        // A null parse result skips addAll and leaves the list empty, so the pager has no pages
        // and no default is stored.
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
            .getString("overlays")
            .let { overlays ->
                com.google.gson.Gson().fromJson<List<OverlayItem>?>(
                    overlays,
                    OverlayItemListToken().type
                ) as List<OverlayItem>?
            }?.let {
                overlayList.addAll(it)
            }
        // This local shadows the FrameLayout field and is read before the default below is
        // written, so on a first visit it stays null.
        val selectedOverlay = SessionManager.userPreferences.selectedOverlay().value
        if (selectedOverlay == null && overlayList.isNotEmpty()) {
            // Writing the default here, before the adapter is built, lets the adapter's init block
            // pick it up as its highlighted position.
            SessionManager.userPreferences.selectedOverlay().value =
                overlayList[DEFAULT_INDEX]
        }
        overlaySelectionAdapter =
            OverlayAdapter(overlayList, streamerData)
        overlayListPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        overlayListPager.adapter = overlaySelectionAdapter
        val pageMargin =
            resources.getDimensionPixelOffset(R.dimen.pageMargin)
        val pageOffset = resources.getDimensionPixelOffset(R.dimen.offset)
        // Keeps three pages on each side bound, so neighbours visible through the page
        // transformer's offset are already laid out.
        overlayListPager.offscreenPageLimit = 3
        overlayListPager.setPageTransformer(PagerPageParams(pageOffset, pageMargin))
        // Must be set before any tap can reach onPositionChanged, which calls listener only if it
        // is non-null.
        overlaySelectionAdapter.listener = this
        // overlay ids are one-based page positions
        val selectedOverlayIndex = selectedOverlay?.id?.minus(1)
        // On a first visit the index is null because of the early read, so the pager stays on page
        // 0, matching DEFAULT_INDEX; an id of 0 gives -1 and is also skipped.
        if (selectedOverlayIndex != null &&
            selectedOverlayIndex >= 0
        ) {
            // false jumps straight to the page without a scroll animation.
            overlayListPager.setCurrentItem(selectedOverlayIndex, false)
        }
        editInfo.setOnClickListener(
            OverlaySelectionClick(
                this
            )
        )
        toolbar.setNavigationOnClickListener(
            OverlayBackClick(
                this
            )
        )
    }

    /**
     * Rebinds every page with the saved data; the screen stays on the list (a pick or back rebuilds
     * the preview from the saved data).
     */
    override fun onStreamerDataSaved(streamerData: OverlayStreamerData?) {
        // The toast shows before the rebind below is requested.
        AppUtils.showToast(this, "Info bar saved successfully!")
        // RecyclerView binds on the next layout pass, not inside this call, so the streamerData
        // assigned on the following line is what the rebound pages read.
        overlaySelectionAdapter.notifyDataSetChanged()
        overlaySelectionAdapter.streamerData = streamerData
        overlayListPager.invalidate()
    }

    /**
     * Reached from the adapter's onPositionChanged and from onBackPressed; each call ends by
     * finishing the activity once the coroutine below completes.
     */
    override fun onOverlayItemSelected(item: OverlayItem?) {
        // Read fresh from preferences rather than from the field, so handles saved after the
        // activity was created are used.
        val streamerDataUpdated =
            SessionManager.userPreferences.overlayStreamerData().value as OverlayStreamerData?
        selectedOverlay.removeAllViews()
        // Type 2 maps to template 1 and type 1 to template 2, the same pairing onCreateViewHolder
        // uses; a null item or any other type gets the no-overlay layout.
        val extractedLayout = when (item?.overlayType) {
            2 -> LayoutInflater.from(this)
                .inflate(R.layout.overlay_template_1_extract, selectedOverlay, false)

            1 -> LayoutInflater.from(this)
                .inflate(R.layout.overlay_template_2_extract, selectedOverlay, false)

            else -> LayoutInflater.from(this)
                .inflate(R.layout.no_overlay_extract, selectedOverlay, false)
        }

        // findViewById returns null for ids missing from the chosen layout, so each of these
        // lookups can be null and is used only through ?.
        val upiHandle = extractedLayout.findViewById<TitleValueLayout>(R.id.upi_handle)
        val youtubeHandle = extractedLayout.findViewById<TitleValueLayout>(R.id.youtube_handle)
        val instaHandle = extractedLayout.findViewById<TitleValueLayout>(R.id.instagram_handle)
        val streamerName = extractedLayout.findViewById<TitleValueLayout>(R.id.streamer_name)
        val overlayBG = extractedLayout.findViewById<ImageView>(R.id.overlay_background)
        val overlayFG = extractedLayout.findViewById<ImageView>(R.id.overlay_foreground_character)
        val titleColor = item?.titleColor
        val valueColor = item?.valueColor
        // Each handle row is hidden when its handle is null or blank; see updateInfoLayout.
        instaHandle?.let {
            updateInfoLayout(
                it,
                streamerDataUpdated?.instaHandle,
                titleColor,
                valueColor
            )
        }
        youtubeHandle?.let {
            updateInfoLayout(
                it,
                streamerDataUpdated?.youtubeHandle,
                titleColor,
                valueColor
            )
        }
        upiHandle?.let {
            updateInfoLayout(
                it,
                streamerDataUpdated?.upiHandle,
                titleColor,
                valueColor
            )
        }
        streamerName?.let {
            // Hidden only when the flag is explicitly false; with no streamer data or a null pair
            // the name row is still shown.
            if (streamerDataUpdated?.streamerName?.second == false) {
                AppUtils.hideView(it)
            } else {
                AppUtils.showView(it)
            }
            // The value is the logged-in username rather than any name stored in streamer data.
            it.value = SessionManager.currentUser()?.username.orEmpty()
            it.titleColor = titleColor ?: "#FFFFFF"
            it.valueColor = valueColor ?: "#FFFFFF"
        }
        // Runs on the main thread; the awaited image loads suspend it, so the view is added, the
        // selection saved and the activity finished only after both images finish or are skipped.
        lifecycleScope.launch {
            item?.overlayBackground?.let {
                // The background is decoded to a fixed 640 by 53 dp size, converted to pixels for
                // the current screen density.
                val width: Int = DisplayUtils.dpToPx(640F)
                val height: Int = DisplayUtils.dpToPx(53F)
                // An empty key skips loading and leaves the layout's own image in place.
                if (it.isNotEmpty()) {
                    val loadOverlayImage = loadOverlayImage(it, extractedLayout.context, width, height)
                    overlayBG?.setImageBitmap(loadOverlayImage)
                }
            }
            item?.overlayCharacter?.let {
                if (it.isNotEmpty()) {
                    // No size is passed here, so LoadOverlayImage receives null width and height
                    // for the character image.
                    val loadOverlayImage = loadOverlayImage(it, extractedLayout.context)
                    overlayFG?.setImageBitmap(loadOverlayImage)
                }
            }
            selectedOverlay.addView(extractedLayout)
            // the preview keeps a 16:9 ratio of the screen width
            val width: Int = DisplayUtils.getScreenWidth(selectedOverlay.context)
            // Integer math rounds down, e.g. a 1080 px width gives 1080 * 9 / 16 = 607 px.
            val height = width * 9 / 16
            // The new height applies only when the container sits in a ConstraintLayout.
            val layoutParams = selectedOverlay.layoutParams as? ConstraintLayout.LayoutParams
            if (layoutParams != null) {
                layoutParams.height = height
            }
            selectedOverlay.layoutParams = layoutParams
            // Puts the username into the name row's inner title view, in addition to the value set
            // earlier.
            streamerName?.findViewById<TextView>(R.id.title)?.text =
                SessionManager.currentUser()?.username
            // Posting queues the snapshot on the main looper after the current message, so it runs
            // only after the view has been added and resized.
            selectedOverlay.post(
                SnapshotSaver(
                    selectedOverlay
                )
            )
            // Saved only after the preview is built, so the saved selection always matches the
            // last preview rendered.
            SessionManager.userPreferences.selectedOverlay().value = item
            // Copied into a local so the lambda below can smart-cast it to non-null.
            val source = sourceScreen
            StudioAnalytics.trackEvent(
                this@OverlaySelectionActivity, "studio_edit_stream_overlay",
                EventParams().apply {
                    // A null item is logged as "No Overlay".
                    put("overlay_name", item?.overlayName ?: "No Overlay")
                    if (source != null) {
                        put("source", source)
                    }
                }
            )
            // The caller gets RESULT_OK for every path that reaches here, including a null item.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Runs the blocking LoadOverlayImage call on the IO dispatcher and resumes the caller on its
     * own dispatcher with the bitmap, which may be null.
     */
    private suspend fun loadOverlayImage(
        key: String,
        context: Context,
        width: Int? = null,
        height: Int? = null
    ): Bitmap? {
        return withContext(Dispatchers.IO) {
            LoadOverlayImage(
                width,
                height,
                context,
                key
            ).run()
        }
    }

    override fun onBackPressed() {
        // With the info editor open, back only closes it and returns to the list.
        if (supportFragmentManager.backStackEntryCount > 0) return super.onBackPressed()
        // Re-renders the saved selection so the preview and snapshot are rebuilt before the screen
        // closes.
        onOverlayItemSelected(SessionManager.userPreferences.selectedOverlay().value)
        // Runs straight away, before the coroutine started above has finished.
        setResult(Activity.RESULT_OK)
    }

    /**
     * Unlike the adapter, which writes handles into value, this writes the handle into the row's
     * inner title TextView; colours fall back to white.
     */
    private fun updateInfoLayout(
        element: TitleValueLayout,
        handle: String?,
        titleColor: String?,
        valueColor: String?
    ) {
        // Blank, empty or null handles hide the row, yet the text is still written below.
        if (handle.isNullOrBlank()) {
            AppUtils.hideView(element)
        } else {
            AppUtils.showView(element)
        }
        element.findViewById<TextView>(R.id.title)?.text = handle
        element.titleColor = titleColor ?: "#FFFFFF"
        element.valueColor = valueColor ?: "#FFFFFF"
    }

    /**
     * Inner class so it can reach the activity's members; streamerData is a var so
     * onStreamerDataSaved can swap it before the rebind.
     */
    inner class OverlayAdapter(
        private val overlays: List<OverlayItem>,
        var streamerData: OverlayStreamerData?
    ) :
        RecyclerView.Adapter<ViewHolder>(),
        PositionCallback {
        /**
         * Page whose indicator reads "Selected"; starts at 0 and is then replaced by the saved
         * selection in init.
         */
        private var selectedPosition: Int = 0
        /**
         * Kept only so the page that lost the highlight can be rebound.
         */
        private var previousPosition: Int = 0
        var listener: OverlayItemCallback? = null
        /**
         * Tapping the page that is already selected returns early, so no callback fires and the
         * activity stays open.
         */
        override fun onPositionChanged(position: Int) {
            if (position == selectedPosition) {
                return
            }
            previousPosition = selectedPosition
            selectedPosition = position
            // The listener is the activity, whose handler ends by finishing it; the rebinds below
            // still run, since that handler returns before its coroutine completes.
            listener?.onOverlayItemSelected(overlays[position])
            // Same as notifyItemChanged(position): rebinds the new page so its indicator switches
            // to "Selected".
            notifyItemRangeChanged(position, 1, null)
            // previousPosition is NO_POSITION (-1) only if the saved overlay id was 0, which made
            // the starting selectedPosition -1.
            if (previousPosition != RecyclerView.NO_POSITION) {
                notifyItemChanged(previousPosition)
            }
        }

        /**
         * Runs after the property initializers above, so it overrides the 0 default; with nothing
         * saved, selectedPosition stays 0.
         */
        init {
            SessionManager.userPreferences.selectedOverlay().value?.id?.minus(1)
                ?.let { selectedPosition = it }
        }

        override fun getItemCount(): Int {
            return overlays.size
        }

        override fun getItemViewType(position: Int): Int {
            // The overlay type doubles as the view type, so onCreateViewHolder chooses the layout
            // from it.
            return overlays[position].overlayType
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Both template holders inherit OverlayViewHolder and share this branch; the
            // no-overlay holder is not a subclass and falls to the other branch.
            if (holder is OverlayViewHolder) {
                val overlay = overlays[position]
                // Each row is hidden when its handle is null or blank, and its text is set to the
                // handle or an empty string.
                holder.instagramHandleLayout?.let {
                    if (streamerData?.instaHandle.isNullOrBlank()) {
                        AppUtils.hideView(it)
                    } else {
                        AppUtils.showView(it)
                    }
                    it.value = streamerData?.instaHandle.orEmpty()
                    it.titleColor = overlay.titleColor ?: "#FFFFFF"
                    it.valueColor = overlay.valueColor ?: "#FFFFFF"
                }
                holder.upiHandleLayout?.let {
                    if (streamerData?.upiHandle.isNullOrBlank()) {
                        AppUtils.hideView(it)
                    } else {
                        AppUtils.showView(it)
                    }
                    it.value = streamerData?.upiHandle.orEmpty()
                    it.titleColor = overlay.titleColor ?: "#FFFFFF"
                    it.valueColor = overlay.valueColor ?: "#FFFFFF"
                }
                holder.streamerNameLayout?.let {
                    // As in the preview, the name row is hidden only when the flag is explicitly
                    // false.
                    if (streamerData?.streamerName?.second == false) {
                        AppUtils.hideView(it)
                    } else {
                        AppUtils.showView(it)
                    }
                    it.value =
                        SessionManager.currentUser()?.username.orEmpty()
                    it.titleColor = overlay.titleColor ?: "#FFFFFF"
                    it.valueColor = overlay.valueColor ?: "#FFFFFF"
                }
                holder.youtubeHandleLayout?.let {
                    if (streamerData?.youtubeHandle.isNullOrBlank()) {
                        AppUtils.hideView(it)
                    } else {
                        AppUtils.showView(it)
                    }
                    it.titleColor = overlay.titleColor ?: "#FFFFFF"
                    it.value =
                        streamerData?.youtubeHandle.orEmpty()
                    it.valueColor = overlay.valueColor ?: "#FFFFFF"
                }
                holder.backgroundImage?.let {
                    AppUtils.loadImage(
                        it,
                        overlay.overlayBackground, true
                    )
                }
                holder.characterImage?.let {
                    AppUtils.loadImage(
                        it,
                        overlay.overlayCharacter, true
                    )
                }
                // A null name shows "N/A".
                holder.overlayNameView?.text = overlay.overlayName ?: "N/A"
                holder.sampleImage?.let { AppUtils.loadImage(it, overlay.overlaySampleImage, true) }
                val indicator = holder.selectionIndicator
                // Rebinding is driven by onPositionChanged, which notifies both the new and the
                // old position so that only one page reads "Selected".
                if (selectedPosition == position) {
                    indicator?.let {
                        indicator.text = "Selected"
                        indicator.setTextColor(
                            indicator.resources.getColor(
                                R.color.white
                            )
                        )
                        indicator.setBackgroundResource(R.drawable.primary_button_bg_radius_4)
                        indicator.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.ic_selected,
                            0
                        )
                    }
                } else {
                    indicator?.let {
                        indicator.text = "Select as overlay"
                        indicator.setTextColor(
                            indicator.resources.getColor(
                                R.color.colorAccent
                            )
                        )
                        indicator.setBackgroundResource(R.drawable.unselected_overlay_cta)
                        indicator.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            0,
                            0,
                            0
                        )
                    }
                }
            } else if (holder is NoOverlayViewHolder) {
                // The no-overlay page shows its name only when selected; when not selected, the
                // name view keeps whatever the layout or an earlier bind left there.
                if (selectedPosition == position) {
                    holder.selectionIndicator?.let {
                        it.text = "Selected"
                        it.setTextColor(
                            it.resources.getColor(
                                R.color.white
                            )
                        )
                        it.setBackgroundResource(R.drawable.primary_button_bg_radius_4)
                        it.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.ic_selected,
                            0
                        )
                    }
                    holder.overlayNameView?.text = "No Overlay"
                } else {
                    holder.selectionIndicator?.let {
                        it.text = "No overlay"
                        it.setTextColor(
                            it.resources.getColor(
                                R.color.colorAccent
                            )
                        )
                        it.setBackgroundResource(R.drawable.unselected_overlay_cta)
                        it.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            0,
                            0,
                            0
                        )
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Type 1 uses template 2, type 3 the no-overlay layout, and any other type, including
            // 2, falls back to template 1.
            return when (viewType) {
                1 -> OverlayTemplate2ViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.overlay_template_2, parent, false)
                ).apply { listener = this@OverlayAdapter }

                3 -> NoOverlayViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.no_overlay_template, parent, false)
                ).apply { listener = this@OverlayAdapter }

                else -> OverlayTemplate1ViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.overlay_template_1, parent, false)
                ).apply { listener = this@OverlayAdapter }
            }
        }
    }

    /**
     * Looks up every optional view once per holder; an id missing from the inflated template
     * leaves its field null, and binding skips it.
     */
    open class OverlayViewHolder(itemView: View) : ViewHolder(itemView) {
        @JvmField var listener: PositionCallback? = null
        var youtubeHandleLayout: TitleValueLayout? =
            itemView.findViewById(R.id.youtube_handle)
        var streamerNameLayout: TitleValueLayout? =
            itemView.findViewById(R.id.streamer_name)
        var instagramHandleLayout: TitleValueLayout? =
            itemView.findViewById(R.id.instagram_handle)
        var upiHandleLayout: TitleValueLayout? = itemView.findViewById(R.id.upi_handle)
        var backgroundImage: ImageView? = itemView.findViewById(R.id.overlay_background)
        var characterImage: ImageView? = itemView.findViewById(R.id.overlay_foreground_character)
        var selectionIndicator: TextView? = itemView.findViewById(R.id.selection_indicator)
        var overlayNameView: TextView? = itemView.findViewById(R.id.overlay_name)
        var sampleImage: ImageView? = itemView.findViewById(R.id.sample_image)

        init {
            // The click handler gets the holder itself, so it can read listener at click time,
            // after onCreateViewHolder has set it.
            itemView.setOnClickListener(
                OverlayConfirmClick(
                    this
                )
            )
        }
    }

    /**
     * Adds no members; it exists so template 1 gets its own holder class while binding treats it
     * as any OverlayViewHolder.
     */
    class OverlayTemplate1ViewHolder(itemView: View) : OverlayViewHolder(itemView)

    class OverlayTemplate2ViewHolder(itemView: View) : OverlayViewHolder(itemView)
    /**
     * Carries only the indicator and name views, since the no-overlay layout has no handle rows or
     * images to bind.
     */
    class NoOverlayViewHolder(itemView: View) : ViewHolder(itemView) {
        @JvmField var listener: PositionCallback? = null
        var selectionIndicator: TextView? = null
        var overlayNameView: TextView? = null

        init {
            // The listener is attached before the view lookups below; this order does not matter,
            // because none of these fields is read until a click or a bind.
            itemView.setOnClickListener(
                OverlayPickerClick(
                    this
                )
            )
            selectionIndicator = itemView.findViewById(R.id.selection_indicator)
            overlayNameView = itemView.findViewById(R.id.overlay_name)
        }
    }

    companion object {
        /**
         * Index into overlayList of the item saved when no selection exists, i.e. the first
         * overlay in the remote config list.
         */
        const val DEFAULT_INDEX = 0
    }
}
