/*
 * Abstract Hilt activity component type that brings together every activity-level injector and
 * callback interface named here with entry points for default view-model factories and for
 * building fragment components; whatever implements it must satisfy all of them at once.
 */
package app.di;

import app.activity.support.LogoutInjector;
import app.irl.listeners.ActivityInjector;
import app.auth.login.LoginActivityInjector;
import app.auth.login.SignUpTarget;
import app.onboarding.ui.IntroCallback;
import app.onboarding.ui.OnBoardingActionListener;
import app.onboarding.ui.PhoneLinkActionListener;
import app.profile.avatar.ChooseAvatarInjector;
import app.profile.avatar.SettingsCallback;
import app.splash.listeners.SplashInjector;
import app.stream.handlers.ContinueStreamCallback;
import app.stream.handlers.PermissionActivityCallback;
import app.stream.handlers.StreamActivityCallback;
import app.stream.defaults.OverlaySelectionCallback;
import app.stream.defaults.PreviewCallback;
import app.stream.defaults.StreamDefaultsCallback;

/**
 * app.web.ActivityInjector is written fully qualified because the imported ActivityInjector from
 * app.irl.listeners already takes the simple name; both are implemented.
 */
public abstract class CoreComponent implements
        LogoutInjector,
        ActivityInjector,
        LoginActivityInjector,
        SignUpTarget,
        IntroCallback,
        OnBoardingActionListener,
        PhoneLinkActionListener,
        ChooseAvatarInjector,
        SettingsCallback,
        SplashInjector,
        ContinueStreamCallback,
        PermissionActivityCallback,
        StreamActivityCallback,
        OverlaySelectionCallback,
        StreamDefaultsCallback,
        PreviewCallback,
        app.web.ActivityInjector,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.internal.GeneratedComponent {
}
