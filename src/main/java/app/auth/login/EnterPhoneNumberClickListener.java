/*
 * Reacts to a tap on the phone-number sign-up option by recording that choice on the activity,
 * logging an analytics event, making the fragment container visible and showing a phone-link
 * fragment inside it.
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

public final class EnterPhoneNumberClickListener implements View.OnClickListener {
    public final SignUpActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SignUpActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Overwrites any method set by an earlier tap, so the activity keeps only the latest
        // choice.
        activity.loginMethod = "studio_enter_phone_number";
        StudioAnalytics.trackEvent(activity, "studio_enter_phone_number", null, 2);
        // The container is unhidden first, and the fragment is placed into it only afterwards.
        FrameLayout fragmentContainer = (FrameLayout) activity.findViewCached(R.id.fragment_container);
        Intrinsics.checkNotNullExpressionValue(fragmentContainer, "fragment_container");
        AppUtils.show(fragmentContainer);
        activity.showFragment(PhoneLinkFragment.newInstance(1));
    }

    public EnterPhoneNumberClickListener(SignUpActivity signUpActivity) {
        this.activity = signUpActivity;
    }
}
