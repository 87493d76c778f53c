/*
 * Declares a single callback that applies some change to a given sign-up activity.
 */
package app.auth.login;

import com.belsanix.locostudio.ui.login.SignUpActivity;

public interface SignUpTarget {
    void applyTo(SignUpActivity activity);
}
