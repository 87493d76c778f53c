package app.auth.login;

import android.content.Intent;
import android.view.View;

import com.belsanix.locostudio.ui.login.SignUpActivity;

/**
 * Launches the Google sign-in intent, and GoogleSignInResultHandler receives the result.
 */
public final class GoogleLoginClickListener implements View.OnClickListener {
    public final SignUpActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SignUpActivity activity = this.activity;
        int index = SignUpActivity.defaultIndex;
        j.s.b.h_2.f(activity, "this$0");
        activity.loginMethod = "studio_login_google";
        f.a.g.c_2<Intent> launcher = activity.activityResultLauncher;
        c.g.a.e.c.a.f.a client = activity.googleSignInClient;
        // When no client is set, a null intent is passed to the launcher.
        launcher.a(client != null ? client.c() : null, null);
    }

    public GoogleLoginClickListener(SignUpActivity signUpActivity) {
        this.activity = signUpActivity;
    }
}
