/*
 * Stand-in for the Truecaller SDK, which no registry serves: why a profile request failed.
 */
package com.truecaller.android.sdk;

public final class TrueError {
    private final int errorType;

    public TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
