/*
 * Handles a tap on a phone-number entry control: it records the phone method on the activity,
 * sends an analytics event, unhides the fragment container and shows a phone-link fragment in it.
 */
package app.auth.login;

import android.view.View;
import android.widget.FrameLayout;

import app.chat.support.AppUtils;
import app.chat.support.StudioAnalytics;
import app.base.BaseActivity;
import app.onboarding.ui.PhoneLinkFragment;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.login.SignUpActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PhoneNumberEntryClickListener implements View.OnClickListener {
    public final SignUpActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SignUpActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Replaces whatever login method an earlier tap set; only the most recent choice remains
        // on the activity.
        activity.loginMethod = "studio_enter_phone_number";
        StudioAnalytics.trackEvent(activity, "studio_enter_phone_number", null, 2);
        // The container is made visible first, and only then filled with the fragment.
        FrameLayout fragmentContainer = (FrameLayout) activity.findViewCached(R.id.fragment_container);
        Intrinsics.checkNotNullExpressionValue(fragmentContainer, "fragment_container");
        AppUtils.show(fragmentContainer);
        activity.showFragment(PhoneLinkFragment.newInstance(1));
    }

    public PhoneNumberEntryClickListener(SignUpActivity signUpActivity) {
        this.activity = signUpActivity;
    }
}
