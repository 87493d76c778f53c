/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package com.sdk.core.internal.network.exceptions;

/**
 * Thrown when a request is built in a form that can't be sent (for example a GET with a body).
 */
public class RequestException extends RuntimeException {
    public RequestException(String message) {
        super(message);
    }
}
