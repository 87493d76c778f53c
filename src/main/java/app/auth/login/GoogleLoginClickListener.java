/*
 * Starts Google sign-in on a tap by marking the login method on the activity and launching the
 * sign-in intent through the activity's result launcher, whose registered callback receives the
 * outcome.
 */
package app.auth.login;

import android.content.Intent;
import android.view.View;

import com.belsanix.locostudio.ui.login.SignUpActivity;
import androidx.activity.result.ActivityResultLauncher;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import kotlin.jvm.internal.Intrinsics;

public final class GoogleLoginClickListener implements View.OnClickListener {
    public final SignUpActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SignUpActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.loginMethod = "studio_login_google";
        ActivityResultLauncher<Intent> launcher = activity.activityResultLauncher;
        GoogleSignInClient client = activity.googleSignInClient;
        // If the activity has no Google sign-in client yet, a null intent is handed to the
        // launcher instead of skipping the launch.
        launcher.launch(client != null ? client.getSignInIntent() : null);
    }

    public GoogleLoginClickListener(SignUpActivity signUpActivity) {
        this.activity = signUpActivity;
    }
}
