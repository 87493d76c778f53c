/*
 * Stand-in for the Truecaller SDK, which no registry serves. It signs no one in: getUserProfile
 * answers through the scope's ITrueCallback with a failed sign-in, so the app's fallback runs.
 * A test may hand it a profile (handProfileForTest); the next getUserProfile shares that instead.
 */
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class TruecallerSDK {
    /** The type of the stand-in's answer: one of those the app shows as a failed sign-in. */
    static final int ERROR_TYPE_NOT_SIGNED_IN = 10;

    private static TruecallerSDK instance;
    private static TrueProfile profileForTest;

    private final TruecallerSdkScope scope;

    private TruecallerSDK(TruecallerSdkScope scope) {
        this.scope = scope;
    }

    public static void init(TruecallerSdkScope scope) {
        instance = new TruecallerSDK(scope);
    }

    public static TruecallerSDK getInstance() {
        if (instance == null) {
            throw new IllegalStateException("TruecallerSDK.init was not called");
        }
        return instance;
    }

    /** For tests only: the profile that the next getUserProfile shares. */
    public static void handProfileForTest(TrueProfile profile) {
        profileForTest = profile;
    }

    /** Answers on the main thread, after the caller returns, as a real sign-in would. */
    public void getUserProfile(Activity activity) {
        // The activity is not used here: the SDK shows its consent screen from it, while this stub
        // answers with the test profile or a failure and shows nothing.
        final ITrueCallback callback = scope.callback;
        final TrueProfile profile = profileForTest;
        profileForTest = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (profile != null) {
                    callback.onSuccessProfileShared(profile);
                } else {
                    callback.onFailureProfileShared(new TrueError(ERROR_TYPE_NOT_SIGNED_IN));
                }
            }
        });
    }

    /** The stand-in starts no screen, so no result is its own. */
    public boolean onActivityResultObtained(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
