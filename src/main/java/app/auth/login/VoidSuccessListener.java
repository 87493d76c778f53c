/*
 * Shared no-op success callback for Play Services tasks with a Void result; ResendOtpObserver
 * attaches it to the SMS Retriever start task.
 */
package app.auth.login;

import com.google.android.gms.tasks.OnSuccessListener;

public final class VoidSuccessListener implements OnSuccessListener {
    public static final VoidSuccessListener instance = new VoidSuccessListener();

    @Override
    public final void onSuccess(Object obj) {
        Void it = (Void) obj;
        int i = LoginBottomSheetFragment.UNSET;
    }
}
