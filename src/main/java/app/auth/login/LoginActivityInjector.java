/*
 * Hilt component contract for injecting a LoginActivity; ContextInjectListener calls it.
 */
package app.auth.login;

import com.belsanix.locostudio.ui.login.LoginActivity;

public interface LoginActivityInjector {
    void injectLoginActivity(LoginActivity loginActivity);
}
