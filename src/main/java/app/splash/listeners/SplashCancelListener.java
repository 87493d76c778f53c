package app.splash.listeners;

import com.belsanix.locostudio.ui.splash.SplashViewModel;

/**
 * A cancelled task still goes on to the session check, so startup never stalls.
 */
public final class SplashCancelListener implements c.g.a.e.l.c_2 {
    public final SplashViewModel viewModel;
    @Override
    public final void c() {
        SplashViewModel viewModel = this.viewModel;
        SplashViewModel.checkSession(viewModel, null, 1);
    }

    public SplashCancelListener(SplashViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
