/*
 * Starts WhatsApp sign-in on a tap: it sets the login method, fetches the sign-in manager
 * singleton and starts it with the activity and a WhatsAppLoginCallback that receives the user
 * details.
 */
package app.auth.login;

import android.view.View;

import com.belsanix.locostudio.ui.login.SignUpActivity;
import com.prirador.views.PriradorImpl;
import kotlin.jvm.internal.Intrinsics;

public final class WhatsAppLoginClickListener implements View.OnClickListener {
    public final SignUpActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SignUpActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.loginMethod = "studio_login_whatsapp";
        try {
            PriradorImpl manager = PriradorImpl.getInstance();
            // If getInstance returns null, the tap does nothing beyond setting the login method.
            if (manager != null) {
                manager.start(activity, "https://signin.example", new WhatsAppLoginCallback(activity));
            }
        } catch (Exception e) {
        }
    }

    public WhatsAppLoginClickListener(SignUpActivity signUpActivity) {
        this.activity = signUpActivity;
    }
}
