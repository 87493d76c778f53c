/*
 * Click handler for the Facebook option. It switches the login flipper to child index 3, then
 * forwards the tap to the Facebook SDK LoginButton, which starts the SDK login.
 */
package app.auth.login;

import android.view.View;
import android.widget.ViewFlipper;

import com.facebook.login.widget.LoginButton;
import com.belsanix.locostudio.R;

import kotlin.jvm.internal.Intrinsics;

public final class FacebookLoginClickListener implements View.OnClickListener {
    public final LoginBottomSheetFragment fragment;

    @Override
    public final void onClick(View view) {
        LoginBottomSheetFragment loginBottomSheetFragment = this.fragment;
        int i = LoginBottomSheetFragment.UNSET;
        Intrinsics.checkNotNullParameter(loginBottomSheetFragment, "this$0");
        ViewFlipper viewFlipper = (ViewFlipper) loginBottomSheetFragment.findCachedView(R.id.loginViewFlipper);
        if (viewFlipper != null) {
            // Index 3 is zero-based, so this shows the fourth child. If the flipper is null, only
            // the switch is skipped and the button tap below still happens.
            viewFlipper.setDisplayedChild(3);
        }
        ((LoginButton) loginBottomSheetFragment.findCachedView(R.id.facebookLoginButton)).performClick();
    }

    public FacebookLoginClickListener(LoginBottomSheetFragment loginBottomSheetFragment) {
        this.fragment = loginBottomSheetFragment;
    }
}
