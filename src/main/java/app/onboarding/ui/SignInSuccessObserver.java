/*
 * Handles a successful account link delivered as a Triple, whose first value is the message to
 * toast and whose third is the LoginProvider used. It asks the view model to recheck what is
 * missing for streaming and records a successful link result. It copies the email of the last
 * Google sign-in onto the session user and resyncs the analytics attributes. Last, it shows the
 * message and hides the progress.
 */
package app.onboarding.ui;


import androidx.lifecycle.Observer;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.belsanix.locostudio.data.user.User;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

import app.chat.support.AppUtils;
import app.chat.support.SessionManager;
import app.chat.support.StudioAnalytics;
import app.stream.model.LoginProvider;

import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;

public final class SignInSuccessObserver implements Observer {
    public final OnBoardingActivity activity;

    public SignInSuccessObserver(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        OnBoardingActivity activity = this.activity;
        Triple triple = (Triple) obj;
        int i = OnBoardingActivity.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.getViewModel().checkMissingInfoForStreaming();
        activity.trackLinkResult(true, (LoginProvider) triple.getThird(), (String) null);
        // When no Google account is signed in on the device, the session user and analytics are
        // left as they are.
        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(activity);
        if (lastSignedInAccount != null) {
            User user = SessionManager.getUser();
            User user2 = null;
            if (user != null) {
                user.setEmail(lastSignedInAccount.getEmail());
                user2 = user;
            }
            // With no session user, null is stored again.
            SessionManager.setUser(user2);
            StudioAnalytics.syncUserAttributes(activity);
        }
        AppUtils.showToast(activity, (String) triple.getFirst());
        // The missing-info check above moves the wizard to its next step; the linking progress ends.
        activity.hideProgress();
    }
}
