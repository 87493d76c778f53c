/*
 * Runnable that looks up the fragment's cached get-OTP button and simulates a tap on it, so the
 * button's own click handler runs as if the user had pressed it.
 */
package app.auth.login;

import android.widget.Button;

import com.belsanix.locostudio.R;

import kotlin.jvm.internal.Intrinsics;

public final class AutoClickRunnable implements Runnable {
    public final LoginBottomSheetFragment fragment;

    @Override
    public final void run() {
        LoginBottomSheetFragment loginBottomSheetFragment = this.fragment;
        int i = LoginBottomSheetFragment.UNSET;
        Intrinsics.checkNotNullParameter(loginBottomSheetFragment, "this$0");
        // The lookup may yield null; the tap is then skipped instead of throwing.
        Button button = (Button) loginBottomSheetFragment.findCachedView(R.id.getOtpBtn);
        if (button != null) {
            button.performClick();
        }
    }

    public AutoClickRunnable(LoginBottomSheetFragment loginBottomSheetFragment) {
        this.fragment = loginBottomSheetFragment;
    }
}
