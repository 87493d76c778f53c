/*
 * Shared failure callback for Play Services tasks; it only checks that the exception is non-null
 * and takes no other action.
 */
package app.auth.login;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.internal.Intrinsics;

public final class FailureLogger implements OnFailureListener {
    public static final FailureLogger instance = new FailureLogger();

    @Override
    public final void onFailure(Exception exc) {
        int i = LoginBottomSheetFragment.UNSET;
        Intrinsics.checkNotNullParameter(exc, "it");
    }
}
