/*
 * Click handler that opens the tag picker sheet over the root view. It passes the full tag list, a
 * set built from the current selected tag ids, and a StreamTagsCollector that receives the result.
 */
package app.stream.defaults;

import android.view.View;
import android.widget.RelativeLayout;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.stream.Tag;
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.chat.support.AppUtils;
import kotlin.collections.CollectionsKt;

/**
 * Opens the tag picker with a copy of the current selection, so changes inside the popup do not
 * touch selectedTagUids until StreamTagsCollector applies them.
 */
public final class TagSelectClickListener implements View.OnClickListener {
    public final StreamDefaultsActivity activity;

    public TagSelectClickListener(StreamDefaultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        StreamDefaultsActivity streamDefaultsActivity = this.activity;
        int noSelection = StreamDefaultsActivity.NO_SELECTION;
        RelativeLayout relativeLayout = (RelativeLayout) streamDefaultsActivity.findCachedView(R.id.rootView);
        ArrayList<String> selectedTags = streamDefaultsActivity.getSelectedTagUids();
        // The set is sized from the selected list before it is filled, and as a HashSet it keeps
        // one entry for any repeated id.
        HashSet<String> selectedTagSet = new HashSet<>(AppUtils.mapCapacity(AppUtils.collectionSizeOrDefault(selectedTags, 12)));
        CollectionsKt.toCollection(selectedTags, selectedTagSet);
        List<Tag> tags = streamDefaultsActivity.tags;
        // Only the constructor runs here; no reference to the sheet is kept.
        new TagsUpdateSheet(streamDefaultsActivity, relativeLayout, selectedTagSet, tags, new StreamTagsCollector(streamDefaultsActivity));
    }
}
