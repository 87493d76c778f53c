/*
 * Context-available callback that injects a ComponentBaseActivity through its generated component.
 * It casts the component to LoginActivityInjector and the activity to LoginActivity.
 */
package app.auth.login;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.belsanix.locostudio.ui.login.LoginActivity;

public class ContextInjectListener implements OnContextAvailableListener {
    public final ComponentBaseActivity holder;

    public ContextInjectListener(ComponentBaseActivity componentBaseActivity) {
        this.holder = componentBaseActivity;
    }

    @Override
    public void onContextAvailable(Context context) {
        ComponentBaseActivity componentBaseActivity = this.holder;
        // The flag is set before injecting, so a repeated context callback does not inject twice.
        // A holder that is not a LoginActivity fails the cast.
        if (!componentBaseActivity.injected) {
            componentBaseActivity.injected = true;
            ((LoginActivityInjector) componentBaseActivity.generatedComponent()).injectLoginActivity((LoginActivity) componentBaseActivity);
        }
    }
}
