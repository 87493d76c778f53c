/*
 * Row click handler for TagsAdapter that reports the tapped row's position to the adapter's
 * update-tag listener through onCode.
 */
package app.chat.listeners;

import android.view.View;

public final class AdapterClickListener implements View.OnClickListener {

    public final TagsAdapter owner;
    public final TagsAdapter.TagViewHolder holder;

    public AdapterClickListener(TagsAdapter owner, TagsAdapter.TagViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        TagsAdapter owner = this.owner;
        TagsAdapter.TagViewHolder holder = this.holder;
        // The position is read at click time, so a row moved since binding reports its current
        // index.
        owner.getUpdateTagListener().onCode(holder.getAdapterPosition());
    }
}
