/*
 * Stand-in for the Truecaller SDK, which no registry serves: the callback through which
 * TruecallerSDK answers a profile request.
 */
package com.truecaller.android.sdk;

public interface ITrueCallback {
    void onSuccessProfileShared(TrueProfile trueProfile);

    void onFailureProfileShared(TrueError trueError);

    void onVerificationRequired(TrueError trueError);
}
