package app.splash.listeners;

import app.chat.support.AppUtils;

import com.belsanix.locostudio.ui.splash.SplashViewModel;

import k.a.i0;

/**
 * On success, starts the first launch task in a separate scope, then checks the session.
 */
public final class SplashSuccessListener implements c.g.a.e.l.f_2 {
    public final SplashViewModel viewModel;
    @Override
    public final void a(Object obj) {
        SplashViewModel viewModel = this.viewModel;
        // This scope is not tied to the view model, so the task can outlive it.
        AppUtils.launch(AppUtils.createScope(i0.c), null, null, new SplashFirstLaunchTask(viewModel, null), 3, null);
        SplashViewModel.checkSession(viewModel, null, 1);
    }

    public SplashSuccessListener(SplashViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
