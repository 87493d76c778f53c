/*
 * On a failed task, ignores the exception and runs the view model's sync job.
 */
package app.splash.listeners;

import com.belsanix.locostudio.ui.splash.SplashViewModel;
import com.google.android.gms.tasks.OnFailureListener;

public final class SplashFailureListener implements OnFailureListener {
    public final SplashViewModel viewModel;
    @Override
    public final void onFailure(Exception exc) {
        SplashViewModel viewModel = this.viewModel;
        viewModel.syncJob();
    }

    public SplashFailureListener(SplashViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
