/*
 * Starts Truecaller sign-in on a tap by setting the login method and asking the Truecaller SDK for
 * the user profile, with the activity passed as the host for the request.
 */
package app.auth.login;

import android.view.View;

import com.belsanix.locostudio.ui.login.SignUpActivity;
import com.truecaller.android.sdk.TruecallerSDK;
import kotlin.jvm.internal.Intrinsics;

public final class TruecallerLoginClickListener implements View.OnClickListener {
    public final SignUpActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SignUpActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Truecaller logins fall into the default "google" medium in SignUpLoginResultObserver.
        activity.loginMethod = "truecaller";
        // Nothing is returned here; the profile arrives outside this method.
        TruecallerSDK.getInstance().getUserProfile(activity);
    }

    public TruecallerLoginClickListener(SignUpActivity signUpActivity) {
        this.activity = signUpActivity;
    }
}
