/*
 * Calls verifyOtp on the held PhoneLinkFragment each time the bound view is clicked and does
 * nothing else; a null fragment fails the Kotlin null check before the call.
 */
package app.onboarding.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class RetryClickListener implements View.OnClickListener {
    public final PhoneLinkFragment fragment;

    public RetryClickListener(PhoneLinkFragment phoneLinkFragment) {
        this.fragment = phoneLinkFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PhoneLinkFragment fragment = this.fragment;
        int i = PhoneLinkFragment.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.verifyOtp();
    }
}
