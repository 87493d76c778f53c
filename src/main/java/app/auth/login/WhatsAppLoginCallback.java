/*
 * Receives user details from the sign-in manager that WhatsAppLoginClickListener starts, and turns
 * a reported WhatsApp id into a PriraDor request handed to the coroutine helper together with the
 * activity's view model.
 */
package app.auth.login;

import app.chat.support.AppUtils;
import com.belsanix.locostudio.data.login.PriraDorRequest;
import com.belsanix.locostudio.ui.login.LoginViewModel;
import com.belsanix.locostudio.ui.login.SignUpActivity;

import java.util.Objects;
import prirador.listener.UserDetailListener;
import prirador.user.UserDetail;
import kotlin.jvm.internal.Intrinsics;

/**
 * Receives the WhatsApp sign-in result and starts the PriraDor login on the activity's view model.
 */
public final class WhatsAppLoginCallback implements UserDetailListener {
    public final SignUpActivity activity;

    @Override // UserDetailListener
    public final void onDetailReceived(UserDetail authResult) {
        SignUpActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // A null result or a null waId ends the callback silently, with no toast and no change to
        // the login method.
        if (authResult != null) {
            String waId = authResult.waId;
            if (waId != null) {
                // The method is set here, replacing the value the click listener stored earlier,
                // but only once a usable id exists.
                activity.loginMethod = "login_whatsapp";
                LoginViewModel viewModel = activity.getLoginViewModel();
                Objects.requireNonNull(viewModel);
                Intrinsics.checkNotNullParameter(waId, "waId");
                LoginWithPriraDorCoroutineKt.loginWithPriraDor(viewModel, new PriraDorRequest(waId));
            }
        }
    }

    public WhatsAppLoginCallback(SignUpActivity signUpActivity) {
        this.activity = signUpActivity;
    }
}
