/*
 * Supplies empty connection callbacks for a GoogleApiClient, ignoring both connect and suspend
 * events.
 */
package app.auth.login

import android.os.Bundle
import com.google.android.gms.common.api.GoogleApiClient

class NoOpConnectionCallbacks : GoogleApiClient.ConnectionCallbacks {
    override fun onConnectionSuspended(cause: Int) {
    }

    override fun onConnected(bundle: Bundle?) {
    }
}
