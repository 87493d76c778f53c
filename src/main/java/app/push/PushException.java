/*
 * Checked exception carrying a message and its cause.
 */
package app.push;

public class PushException extends Exception {
    public PushException(String str, Throwable t)
    {
        super(str, t);
    }
}
