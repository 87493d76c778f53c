/*
 * Sign-in code reports success with two flags, or failure with a message, through these two
 * methods.
 */
package app.common;

/**
 * Told how a sign-in ended: success (with whether it was a sign-up and whether a reward
 * transaction came with it) or an error message.
 */
public interface LoginCallback {
    void onLoginSuccess(boolean isSignUp, boolean hasTransaction);

    void onLoginError(String message);
}
