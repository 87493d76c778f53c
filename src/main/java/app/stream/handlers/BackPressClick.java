/*
 * Click listener that forwards a tap to the hosting activity's back handling, so a button inside
 * the overlay fragment behaves like the system Back key.
 */
package app.stream.handlers;

import android.view.View;

import app.base.BaseActivity;

public final class BackPressClick implements View.OnClickListener {

    public final ContentFragmentInjectable overlayFragment;

    public BackPressClick(ContentFragmentInjectable overlayFragment) {
        this.overlayFragment = overlayFragment;
    }

    @Override
    public final void onClick(View view) {
        ContentFragmentInjectable fragment = overlayFragment;
        androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
        // Does nothing when the fragment is detached or its host is not a BaseActivity.
        BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        if (baseActivity != null) {
            baseActivity.onBackPressed();
        }
    }
}
