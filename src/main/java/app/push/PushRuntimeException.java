/*
 * Unchecked exception carrying only a message.
 */
package app.push;

public class PushRuntimeException extends RuntimeException {

    public PushRuntimeException(String str)
    {
        super(str);
    }

}
