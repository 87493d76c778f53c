/*
 * Takes an activity result, casts it to UserDetail and passes it to the listener stored on
 * PriradorImpl. It then clears that listener, so each registration fires at most once. With no
 * listener set, the result is dropped.
 */
package prirador.listener;

import androidx.activity.result.ActivityResultCallback;

import com.prirador.views.PriradorImpl;

import prirador.user.UserDetail;

public final class UserDetailCallback implements ActivityResultCallback {
    public final PriradorImpl impl;

    @Override
    public final void onActivityResult(Object obj) {
        PriradorImpl impl = this.impl;
        UserDetail detail = (UserDetail) obj;
        UserDetailListener listener = impl.listener;
        if (listener != null) {
            listener.onDetailReceived(detail);
            impl.listener = null;
        }
    }

    public UserDetailCallback(PriradorImpl impl) {
        this.impl = impl;
    }
}
