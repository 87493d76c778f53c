/*
 * Takes the tags chosen in the tag sheet and rebuilds the activity's selectedTagUids from them,
 * skipping null tags, null UIDs and duplicates. It then calls setupTags with the result.
 */
package app.stream.defaults

import com.belsanix.locostudio.data.stream.Tag
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity

class StreamTagsCollector(val activity: StreamDefaultsActivity): (ArrayList<Tag?>) -> Unit {
    override fun invoke(updatedTags: ArrayList<Tag?>) {
        // Clearing first makes the set match only the latest selection.
        activity.selectedTagUids.clear()
        updatedTags.forEach {
            it?.tag_uid?.let {
                if(!activity.selectedTagUids.contains(it))
                    activity.selectedTagUids.add(it)
            }
        }
        activity.setupTags(activity.selectedTagUids)

    }
}
