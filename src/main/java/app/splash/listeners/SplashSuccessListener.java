/*
 * On success, loads the studio config in a new IO-dispatcher scope and runs the view model's sync
 * job.
 */
package app.splash.listeners;

import app.chat.support.AppUtils;

import com.belsanix.locostudio.ui.splash.SplashViewModel;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlinx.coroutines.Dispatchers;

public final class SplashSuccessListener implements OnSuccessListener<Boolean> {
    public final SplashViewModel viewModel;
    @Override
    public final void onSuccess(Boolean activated) {
        SplashViewModel viewModel = this.viewModel;
        // The config load runs in its own scope rather than the view model's scope, and syncJob is
        // called straight after the load is started, not after it ends.
        AppUtils.launch(AppUtils.createScope(Dispatchers.getIO()), null, null, new LoadStudioConfig(viewModel), 3, null);
        viewModel.syncJob();
    }

    public SplashSuccessListener(SplashViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
