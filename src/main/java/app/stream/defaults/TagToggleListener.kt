/*
 * Toggles the tag at a tapped list position, keeping the sheet's selectedTagUids, its selectedTags
 * list and the tag's is_selected flag in step. It then refreshes only that row of the
 * RecyclerView.
 */
package app.stream.defaults

import androidx.recyclerview.widget.RecyclerView

import app.chat.support.AppUtils
import app.stream.callback.CodeCallback

class TagToggleListener(val tagsSheet: TagsUpdateSheet, val recyclerView: RecyclerView) : CodeCallback {
    override fun onCode(position: Int) {
        val tag = tagsSheet.tags?.get(position)
        if(tagsSheet.selectedTagUids?.contains(tag?.tag_uid) == true) {
            tag?.is_selected = false
            tagsSheet.selectedTagUids?.remove(tag?.tag_uid)
            tagsSheet.selectedTags.remove(tag)
        }
        else {
            // At most two tags may be selected: a third is refused with a toast, and nothing
            // changes or refreshes.
            if(tagsSheet.selectedTagUids?.size == 2) {
                AppUtils.showToast(tagsSheet.activity, "Max 2 tags are allowed")
                return
            }
            tag?.is_selected = true
            tagsSheet.selectedTagUids?.add(tag?.tag_uid ?: "")
            tagsSheet.selectedTags.add(tag)
        }
        recyclerView.adapter?.notifyItemChanged(position)
    }
}
