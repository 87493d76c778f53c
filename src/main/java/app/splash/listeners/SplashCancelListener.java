/*
 * On a cancelled task, tells the splash view model to run its sync job.
 */
package app.splash.listeners;

import com.belsanix.locostudio.ui.splash.SplashViewModel;
import com.google.android.gms.tasks.OnCanceledListener;

public final class SplashCancelListener implements OnCanceledListener {
    public final SplashViewModel viewModel;
    @Override
    public final void onCanceled() {
        SplashViewModel viewModel = this.viewModel;
        viewModel.syncJob();
    }

    public SplashCancelListener(SplashViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
