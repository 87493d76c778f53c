package app.auth.login;

import app.chat.support.AppUtils;
import com.belsanix.locostudio.data.login.PriraDorRequest;
import com.belsanix.locostudio.ui.login.LoginViewModel;
import com.belsanix.locostudio.ui.login.SignUpActivity;

import java.util.Objects;

/**
 * Receives the WhatsApp sign-in result and starts the PriraDor login on the activity's view model.
 */
public final class WhatsAppLoginCallback implements c.k.e.d {
    public final SignUpActivity activity;

    @Override // c.k.e.d
    public final void a(c.k.a.a authResult) {
        SignUpActivity activity = this.activity;
        int index = SignUpActivity.defaultIndex;
        j.s.b.h_2.f(activity, "this$0");
        if (authResult != null) {
            String waId = authResult.p;
            if (waId != null) {
                activity.loginMethod = "login_whatsapp";
                LoginViewModel viewModel = activity.getLoginViewModel();
                Objects.requireNonNull(viewModel);
                j.s.b.h_2.f(waId, "waId");
                // Runs the login off the caller's thread on the view model's scope. Nothing
                // happens when the result or its id is null.
                AppUtils.launch(e.a.b.a.a.S(viewModel), k.a.i0.c, null, new LoginWithPriraDorCoroutine(viewModel, new PriraDorRequest(waId), null), 2, null);
            }
        }
    }

    public WhatsAppLoginCallback(SignUpActivity signUpActivity) {
        this.activity = signUpActivity;
    }
}
