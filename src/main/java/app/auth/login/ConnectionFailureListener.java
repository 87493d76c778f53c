/*
 * Shared, stateless callback for Google API client connection failures. It only checks that the
 * result is non-null and takes no other action.
 */
package app.auth.login;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectionFailureListener implements OnConnectionFailedListener {
    /**
     * One instance is enough because the listener holds no state.
     */
    public static final ConnectionFailureListener instance = new ConnectionFailureListener();

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        int i = LoginBottomSheetFragment.UNSET;
        Intrinsics.checkNotNullParameter(connectionResult, "it");
    }
}
