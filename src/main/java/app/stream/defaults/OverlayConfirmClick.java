/*
 * Click listener for an overlay row that reports the row's adapter position to the view holder's
 * PositionCallback.
 */
package app.stream.defaults;

import android.view.View;

import com.belsanix.locostudio.ui.stream.defaults.OverlaySelectionActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OverlayConfirmClick implements View.OnClickListener {

        public final OverlaySelectionActivity.OverlayViewHolder viewHolder;

        public OverlayConfirmClick(OverlaySelectionActivity.OverlayViewHolder overlayViewHolder) {
            this.viewHolder = overlayViewHolder;
        }

        @Override
        public final void onClick(View view) {
            OverlaySelectionActivity.OverlayViewHolder overlayViewHolder = this.viewHolder;
            Intrinsics.checkNotNullParameter(overlayViewHolder, "this$0");
            // The listener is read at click time, so one set after binding is still used. With no
            // listener set, the click does nothing.
            PositionCallback positionCallback = overlayViewHolder.listener;
            if (positionCallback != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an item is being
                // removed or updated, and that value is passed on unfiltered.
                positionCallback.onPositionChanged(overlayViewHolder.getAdapterPosition());
            }
        }
    }
