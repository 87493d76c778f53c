/*
 * Click listener that treats a tap as a back press on the overlay selection activity, so it takes
 * the same path as the system back action.
 */
package app.stream.defaults;

import android.view.View;

import com.belsanix.locostudio.ui.stream.defaults.OverlaySelectionActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OverlayBackClick implements View.OnClickListener {

        public final OverlaySelectionActivity activity;

        public OverlayBackClick(OverlaySelectionActivity overlaySelectionActivity) {
            this.activity = overlaySelectionActivity;
        }

        @Override
        public final void onClick(View view) {
            OverlaySelectionActivity overlaySelectionActivity = this.activity;
            Intrinsics.checkNotNullParameter(overlaySelectionActivity, "this$0");
            // Any override of onBackPressed in the activity also applies to this tap.
            overlaySelectionActivity.onBackPressed();
        }
    }
