package app.auth.login;

import app.chat.support.AppUtils;
import com.belsanix.locostudio.ui.login.SignUpActivity;

/**
 * Confirms a phone-link result. It shows a toast only when the result code is -1 and the result
 * carries data.
 */
public final class PhoneLinkResultHandler implements f.a.g.b {
    public final SignUpActivity activity;

    @Override // f.a.g.b
    public final void a(Object obj) {
        SignUpActivity activity = this.activity;
        f.a.g.a result = (f.a.g.a) obj;
        int index = SignUpActivity.defaultIndex;
        j.s.b.h_2.f(activity, "this$0");
        if (result.n == -1 && result.o != null) {
            AppUtils.showToast(activity, "Phone number linked successfully");
        }
    }

    public PhoneLinkResultHandler(SignUpActivity signUpActivity) {
        this.activity = signUpActivity;
    }
}
