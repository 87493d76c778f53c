package app.auth.login;

import android.content.Intent;

import app.base.BaseActivity;
import app.chat.support.AppUtils;
import app.chat.support.SessionManager;
import app.stream.model.LoginProvider;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.belsanix.locostudio.ui.login.SignUpActivity;

/**
 * Handles the Google sign-in activity result and passes the ID token on to the login view model.
 */
public final class GoogleSignInResultHandler implements f.a.g.b {
    public final SignUpActivity activity;

    @Override // f.a.g.b
    public final void a(Object obj) {
        SignUpActivity activity = this.activity;
        f.a.g.a result = (f.a.g.a) obj;
        int index = SignUpActivity.defaultIndex;
        j.s.b.h_2.f(activity, "this$0");
        Intent intent = result.o;
        // A cancelled or failed launch may return no data intent, and then nothing is shown at
        // all.
        if (intent != null) {
            c.g.a.e.l.i_2<GoogleSignInAccount> task = f.x.s.V(intent);
            j.s.b.h_2.e(task, "getSignedInAccountFromIntent(result.data)");
            if (task.q()) {
                try {
                    // Throws when sign-in failed. The token is stored before login, so later
                    // screens can read it.
                    String token = task.n(c.g.a.e.e.k.b.class).p;
                    j.s.b.h_2.f("edit profile googleToken", "tag");
                    SessionManager.DeepLinkStore.getInstance().setGoogleToken(token);
                    BaseActivity.showProgress$default(activity, "Signing in...", null, 2, null);
                    // A null token is sent as an empty string, so login always receives a non-null
                    // value.
                    activity.getLoginViewModel().login(token == null ? "" : token, LoginProvider.GOOGLE);
                } catch (c.g.a.e.e.k.b exception) {
                    if (exception.n.t == 12501) {
                        AppUtils.showToast(activity, "Error signing in with google");
                    } else {
                        AppUtils.showToast(activity, "Error signing in with google");
                    }
                }
            }
        }
    }

    public GoogleSignInResultHandler(SignUpActivity signUpActivity) {
        this.activity = signUpActivity;
    }
}
