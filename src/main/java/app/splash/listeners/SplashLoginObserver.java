/*
 * Reacts to the splash login result. On success it records an app open, then fetches streaming
 * info for a logged-in session or moves on without it. On failure it shows a toast.
 */
package app.splash.listeners;

import app.chat.support.AppConstants;
import app.chat.support.AppUtils;
import app.chat.support.SessionManager;
import app.chat.support.StudioAnalytics;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.login.TokenResponse;
import com.belsanix.locostudio.ui.splash.SplashActivity;
import com.belsanix.locostudio.ui.splash.SplashViewModel;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelKt;

import kotlin.Pair;

public final class SplashLoginObserver implements Observer<Pair<Boolean, TokenResponse>> {
    public final SplashActivity activity;
    @Override
    public final void onChanged(Pair<Boolean, TokenResponse> result) {
        SplashActivity activity = this.activity;
        // The first item of the pair is the success flag; the TokenResponse is not read here.
        if (result.getFirst()) {
            StudioAnalytics.trackAppOpen(activity);
            // A logged-in session starts FetchStreamingInfo in the view model's scope, so the work
            // is tied to that model's lifetime; otherwise navigateNext(false) is called directly.
            if (SessionManager.isLoggedIn()) {
                SplashViewModel model = activity.getViewModel();
                AppUtils.launch(ViewModelKt.getViewModelScope(model), null, null, new FetchStreamingInfo(model), 3, null);
            } else {
                activity.navigateNext(false);
            }
        } else {
            // The toast reads "something went wrong" when the network is flagged as available, and
            // "check connection" when it is not.
            AppUtils.showToast(activity, AppUtils.getStringResource(activity, AppConstants.networkAvailable ? R.string.something_went_wrong : R.string.check_connection));
        }
    }

    public SplashLoginObserver(SplashActivity activity) {
        this.activity = activity;
    }
}
