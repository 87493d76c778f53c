/*
 * Context-available callback that injects a SignUpBaseActivity through its generated component. It
 * casts the component to SignUpTarget and the activity to SignUpActivity.
 */
package app.auth.login;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.belsanix.locostudio.ui.login.SignUpActivity;

public class SignUpContextListener implements OnContextAvailableListener {
    public final SignUpBaseActivity holder;

    public SignUpContextListener(SignUpBaseActivity signUpBaseActivity) {
        this.holder = signUpBaseActivity;
    }

    @Override
    public void onContextAvailable(Context context) {
        SignUpBaseActivity signUpBaseActivity = this.holder;
        // The flag is raised before injecting, so later context callbacks are ignored. A holder
        // that is not a SignUpActivity fails the cast.
        if (!signUpBaseActivity.injected) {
            signUpBaseActivity.injected = true;
            ((SignUpTarget) signUpBaseActivity.generatedComponent()).applyTo((SignUpActivity) signUpBaseActivity);
        }
    }
}
