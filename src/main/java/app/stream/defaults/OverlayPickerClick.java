/*
 * Click listener for the no-overlay row that reports the row's adapter position to the view
 * holder's PositionCallback.
 */
package app.stream.defaults;

import android.view.View;

import com.belsanix.locostudio.ui.stream.defaults.OverlaySelectionActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OverlayPickerClick implements View.OnClickListener {

        public final OverlaySelectionActivity.NoOverlayViewHolder viewHolder;

        public OverlayPickerClick(OverlaySelectionActivity.NoOverlayViewHolder noOverlayViewHolder) {
            this.viewHolder = noOverlayViewHolder;
        }

        @Override
        public final void onClick(View view) {
            OverlaySelectionActivity.NoOverlayViewHolder noOverlayViewHolder = this.viewHolder;
            Intrinsics.checkNotNullParameter(noOverlayViewHolder, "this$0");
            // The listener is read at click time, so one assigned after binding is still used.
            // With none set, the click is ignored.
            PositionCallback positionCallback = noOverlayViewHolder.listener;
            if (positionCallback != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) during item removal
                // or adapter updates, and that value reaches the callback unchanged.
                positionCallback.onPositionChanged(noOverlayViewHolder.getAdapterPosition());
            }
        }
    }
