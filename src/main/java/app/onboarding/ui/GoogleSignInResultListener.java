/*
 * Handles the result of the Google sign-in screen. On a successful task it stores the ID token,
 * shows a linking progress dialog and asks the view model to link the account by email and token.
 * A failed task or an ApiException ends in a toast. A result with no data intent is ignored
 * silently.
 */
package app.onboarding.ui;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.base.BaseActivity;
import app.stream.model.LoginProvider;
import app.chat.support.SessionManager;
import app.chat.support.AppUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

public final class GoogleSignInResultListener implements ActivityResultCallback<ActivityResult> {

    public final OnBoardingActivity activity;

    public GoogleSignInResultListener(OnBoardingActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {

        OnBoardingActivity activity = this.activity;
        Intent data = result.getData();
        if (data != null) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // An unsuccessful task shows the generic login toast without reading its exception.
            if (task.isSuccessful()) {
                try {
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    String idToken = account.getIdToken();
                    // The token is stored as returned, possibly null, while the link call below
                    // gets an empty string in that case.
                    SessionManager.DeepLinkStore.setGoogleToken(idToken);
                    activity.showProgress("Linking...", false);
                    activity.getViewModel().linkAccount(account.getEmail(), idToken == null ? "" : idToken, LoginProvider.GOOGLE);
                } catch (ApiException e) {
                    // An ApiException can only come from getResult, so no progress dialog has been
                    // shown yet when this runs.
                    if (e.getStatusCode() == 12501) {
                        AppUtils.showToast(activity, "Error signing in with google");
                    } else {
                        AppUtils.showToast(activity, "Error signing in with google");
                    }
                }
            } else {
                AppUtils.showToast(activity, "Problem on logIn");
            }
        }
    }
}
