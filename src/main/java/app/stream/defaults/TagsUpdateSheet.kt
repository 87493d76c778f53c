/*
 * Builds a bottom sheet for picking stream tags. It inflates the sheet layout once and shows it
 * through the activity, and marks a tag selected only when its UID is already in selectedTagUids.
 * The tags are listed in a wrapping flexbox RecyclerView whose taps go to TagToggleListener, which
 * edits the set passed in here in place, along with selectedTags. The update button's clicks go to
 * TagsUpdateClick, which gets updatedTags and this sheet.
 */
package app.stream.defaults

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import app.chat.listeners.TagsAdapter
import app.chat.support.ViewUtils
import com.google.android.flexbox.FlexboxLayoutManager
import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.stream.Tag
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity

class TagsUpdateSheet(val activity: StreamDefaultsActivity, rootView: ViewGroup, val selectedTagUids: HashSet<String>?, val tags: List<Tag>?, updatedTags: (ArrayList<Tag?>) -> Unit) {

    val tagsSheetLazy = lazy {
        LayoutInflater.from(activity).inflate(R.layout.layout_update_tags_sheet, rootView, false)
    }


    val selectedTags: ArrayList<Tag?> = arrayListOf()

    init {
        tagsSheetLazy.value.let {
            activity.setBottomSheetView(it, true)
            it.findViewById<Button>(R.id.updateTagsBtn)?.setOnClickListener(TagsUpdateClick(updatedTags, this))

            // Every flag is reset first, so a tag carries no stale is_selected value unless its
            // UID is in the set.
            tags?.forEach { tag ->
                tag.is_selected = false
                if(selectedTagUids?.contains(tag.tag_uid) == true) {
                    tag.is_selected = true
                    selectedTags.add(tag)
                }
            }

            // A null tag list shows an empty RecyclerView.
            val videoUidsList = tags ?: emptyList()

            val layoutManager = FlexboxLayoutManager(activity);


            layoutManager.flexWrap = 1
            layoutManager.flexDirection = 0
            layoutManager.justifyContent = 2

            it.findViewById<RecyclerView>(R.id.updateTagsRV)?.apply {
                setLayoutManager(layoutManager)
                adapter = TagsAdapter(videoUidsList, TagToggleListener(this@TagsUpdateSheet, this))
                setOnTouchListener(ViewUtils.getTouchListener())
            }
        }
    }
}
