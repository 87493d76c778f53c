/*
 * Behaves like the error task: it prints the exception and finishes the target's login activity
 * with the exception message.
 */
package prirador.callback;

import java.util.Objects;

import prirador.login.LoginResultTarget;

public final class FailureTask implements Runnable {
    public final Callback callback;
    public final Exception exception;

    @Override
    public final void run() {
        Callback callback = this.callback;
        Exception exception = this.exception;
        // The cast throws ClassCastException for any other Callback type, while a null callback
        // passes the cast and is stopped by requireNonNull.
        LoginResultTarget callback2 = (LoginResultTarget) callback;
        Objects.requireNonNull(callback2);
        exception.printStackTrace();
        callback2.activity.finishWithError(exception.getMessage());
    }

    public FailureTask(Callback callback, Exception exception) {
        this.callback = callback;
        this.exception = exception;
    }
}
