/*
 * Click listener that passes the tag sheet's selected tags to the updatedTags callback and then
 * collapses the bottom sheet of the sheet's activity.
 */
package app.stream.defaults;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TagsUpdateClick implements View.OnClickListener {

        public final Function1 updatedTags;

        public final TagsUpdateSheet tagsUpdateSheet;

        public TagsUpdateClick(Function1 updatedTags, TagsUpdateSheet tagsUpdateSheet) {
            this.updatedTags = updatedTags;
            this.tagsUpdateSheet = tagsUpdateSheet;
        }

        @Override
        public final void onClick(View view) {
            Function1 updatedTags = this.updatedTags;
            TagsUpdateSheet tagsUpdateSheet = this.tagsUpdateSheet;
            Intrinsics.checkNotNullParameter(updatedTags, "$updatedTags");
            Intrinsics.checkNotNullParameter(tagsUpdateSheet, "this$0");
            // The selection is read at click time, so it reflects the user's current picks. The
            // callback receives it before the sheet is collapsed.
            updatedTags.invoke(tagsUpdateSheet.getSelectedTags());
            tagsUpdateSheet.getActivity().collapseBottomSheet();
        }
    }
