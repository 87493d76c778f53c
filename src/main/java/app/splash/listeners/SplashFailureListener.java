package app.splash.listeners;

import com.belsanix.locostudio.ui.splash.SplashViewModel;

/**
 * A failure is ignored, and the session check runs just as it does on success.
 */
public final class SplashFailureListener implements c.g.a.e.l.e_2 {
    public final SplashViewModel viewModel;
    @Override
    public final void b(Exception exc) {
        SplashViewModel viewModel = this.viewModel;
        SplashViewModel.checkSession(viewModel, null, 1);
    }

    public SplashFailureListener(SplashViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
