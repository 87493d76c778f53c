/*
 * Reports an exception to the login screen. It casts the callback to LoginResultTarget, prints the
 * stack trace, and finishes that target's activity with the exception message as the error.
 */
package prirador.callback;

import java.util.Objects;

import prirador.login.LoginResultTarget;

public final class ErrorTask implements Runnable {
    public final Callback callback;
    public final Exception exception;

    @Override
    public final void run() {
        Callback callback = this.callback;
        Exception exception = this.exception;
        LoginResultTarget callback2 = (LoginResultTarget) callback;
        Objects.requireNonNull(callback2);
        exception.printStackTrace();
        callback2.activity.finishWithError(exception.getMessage());
    }

    public ErrorTask(Callback callback, Exception exception) {
        this.callback = callback;
        this.exception = exception;
    }
}
