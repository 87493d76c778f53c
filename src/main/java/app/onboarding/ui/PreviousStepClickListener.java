/*
 * Moves the PhoneLinkFragment back one step on each click by calling showPreviousStep; the
 * fragment is fixed at construction, and a null one fails the Kotlin check.
 */
package app.onboarding.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class PreviousStepClickListener implements View.OnClickListener {
    public final PhoneLinkFragment fragment;

    public PreviousStepClickListener(PhoneLinkFragment phoneLinkFragment) {
        this.fragment = phoneLinkFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PhoneLinkFragment fragment = this.fragment;
        int i = PhoneLinkFragment.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.showPreviousStep();
    }
}
