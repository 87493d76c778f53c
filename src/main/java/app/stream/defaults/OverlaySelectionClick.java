/*
 * Click listener that shows a new ContentFragmentInjectable in the overlay selection activity's
 * contentFragmentContainer, with the activity set as the fragment's overlay listener.
 */
package app.stream.defaults;

import android.view.View;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.stream.defaults.OverlaySelectionActivity;

import app.stream.handlers.ContentFragmentInjectable;
import kotlin.jvm.internal.Intrinsics;

public final class OverlaySelectionClick implements View.OnClickListener {

        public final OverlaySelectionActivity activity;

        public OverlaySelectionClick(OverlaySelectionActivity overlaySelectionActivity) {
            this.activity = overlaySelectionActivity;
        }

        @Override
        public final void onClick(View view) {
            OverlaySelectionActivity overlaySelectionActivity = this.activity;
            Intrinsics.checkNotNullParameter(overlaySelectionActivity, "this$0");
            // A new fragment is created on every click, so repeated taps each hand a fresh
            // instance to showFragment.
            ContentFragmentInjectable contentFragmentInjectable = new ContentFragmentInjectable();
            // The listener is assigned before showFragment, so it is already set when the fragment
            // is handed over.
            contentFragmentInjectable.overlayListener = overlaySelectionActivity;
            overlaySelectionActivity.showFragment(contentFragmentInjectable, R.id.contentFragmentContainer);
        }
    }
