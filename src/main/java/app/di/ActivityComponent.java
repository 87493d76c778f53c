/*
 * Per-activity dependency component, built by ActivityComponentBuilder from the application
 * component, the activity-retained component and the activity. It supplies the view-model factory
 * and fragment component builders. getHiltInternalFactoryFactory collects the names of view models
 * that have bindings and pairs them with a new ViewModelComponentBuilder, so the factory knows
 * which view models to create through the component graph. Fragment builders get this component
 * and both parents, so fragments reach the same application-wide providers. The per-screen inject
 * hooks are empty and set no fields on the activities.
 */
package app.di;

import android.app.Activity;
import android.app.Application;

import com.belsanix.locostudio.ui.base.LogoutActivity;
import com.belsanix.locostudio.ui.irl.IRLActivity;
import com.belsanix.locostudio.ui.login.LoginActivity;
import com.belsanix.locostudio.ui.login.SignUpActivity;
import com.belsanix.locostudio.ui.onboarding.IntroActivity;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;
import com.belsanix.locostudio.ui.onboarding.PhoneLinkActivity;
import com.belsanix.locostudio.ui.profile.ChooseAvatarActivity;
import com.belsanix.locostudio.ui.profile.SettingsActivity;
import com.belsanix.locostudio.ui.splash.SplashActivity;
import com.belsanix.locostudio.ui.stream.ContinueStreamActivity;
import com.belsanix.locostudio.ui.stream.PermissionActivity;
import com.belsanix.locostudio.ui.stream.StreamActivity;
import com.belsanix.locostudio.ui.stream.defaults.OverlaySelectionActivity;
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsPreviewActivity;
import com.belsanix.locostudio.ui.web.WebActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.chat.support.AppUtils;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.LazyClassKeyMap;

public final class ActivityComponent extends CoreComponent {
  /**
   * Always this same instance; fragmentComponentBuilder() passes it on as the activity parent.
   */
  public final ActivityComponent activityComponent;
  public final ActivityRetainedComponent activityRetainedComponent;
  public final ApplicationComponent applicationComponent;
  public final Activity activity;

  public ActivityComponent(ApplicationComponent applicationComponent, ActivityRetainedComponent activityRetainedComponent, Activity activity) {
    this.activityComponent = this;
    this.applicationComponent = applicationComponent;
    this.activityRetainedComponent = activityRetainedComponent;
    this.activity = activity;
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // The Application is resolved from the context held by the application component's context
    // module. requireNonNull turns a null result into an immediate NullPointerException carrying
    // that message, instead of a failure later inside the factory.
    Application application = AppUtils.getApplication(ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.applicationModule));
    Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
    // Keys of the view models that have bindings
    ArrayList list = new ArrayList<>(11);
    list.add("com.belsanix.locostudio.ui.profile.ChooseAvatarViewModel");
    list.add("com.belsanix.locostudio.ui.stream.HowToEarnInfoViewModel");
    list.add("com.belsanix.locostudio.ui.irl.IRLViewModel");
    list.add("com.belsanix.locostudio.ui.login.LoginViewModel");
    list.add("com.belsanix.locostudio.ui.base.LogoutViewModel");
    list.add("com.belsanix.locostudio.ui.onboarding.OnBoardingViewModel");
    list.add("com.belsanix.locostudio.ui.onboarding.PhoneLinkViewModel");
    list.add("com.belsanix.locostudio.ui.splash.SplashViewModel");
    list.add("com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsViewModel");
    list.add("com.belsanix.locostudio.ui.stream.StreamViewModel");
    list.add("com.belsanix.locostudio.ui.web.WebViewModel");
    // Collapses the list into an unmodifiable set: an empty set for no names, a singleton for one,
    // otherwise a HashSet copy. With the 11 names above the third branch is taken, and a name
    // added twice would fold into one entry.
    Set set = list.isEmpty() ? Collections.emptySet()
        : list.size() == 1 ? Collections.singleton(list.get(0))
        : Collections.unmodifiableSet(new HashSet<>(list));
    // A new builder is made on each call, tied to the retained component rather than to this
    // activity component. The null access tag is fine because ViewModelComponentBuilder does not
    // store it.
    ViewModelComponentBuilder viewModelComponentBuilder = new ViewModelComponentBuilder(applicationComponent, activityRetainedComponent, null);
    // Every key maps to true. LazyClassKeyMap.of wraps this string-keyed map so the factory can
    // look entries up by view-model class.
    Map<String, Boolean> keys = new HashMap<>();
    for (Object key : set) {
      keys.put((String) key, true);
    }
    // Nothing is cached here, so each call returns a new factory built from the same key set.
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(LazyClassKeyMap.of(keys), viewModelComponentBuilder);
  }

  @Override
  public FragmentComponentBuilder fragmentComponentBuilder() {
    // Passes this component down so the fragment component can send view-model factory requests
    // back here. FragmentComponentBuilder ignores the null access tag.
    return new FragmentComponentBuilder(applicationComponent, activityRetainedComponent, activityComponent, null);
  }

  /**
   * Like every member-injection hook below, this body is empty, so calling it assigns nothing on
   * the activity.
   */
  @Override
  public void onStreamActivityReady(StreamActivity streamActivity) {
  }

  @Override
  public void inject(WebActivity webActivity) {
  }

  @Override
  public void onPreviewReady(StreamDefaultsPreviewActivity streamDefaultsPreviewActivity) {
  }

  @Override
  public void inject(IRLActivity irlActivity) {
  }

  @Override
  public void onContinueStream(ContinueStreamActivity continueStreamActivity) {
  }

  @Override
  public void apply(SettingsActivity settingsActivity) {
  }

  @Override
  public void inject(ChooseAvatarActivity chooseAvatarActivity) {
  }

  @Override
  public void onAction(OnBoardingActivity onBoardingActivity) {
  }

  @Override
  public void onDefaultsReady(StreamDefaultsActivity streamDefaultsActivity) {
  }

  @Override
  public void onPermissionChecked(PermissionActivity permissionActivity) {
  }

  @Override
  public void inject(SplashActivity splashActivity) {
  }

  @Override
  public void inject(LogoutActivity logoutActivity) {
  }

  @Override
  public void onIntroReady(IntroActivity introActivity) {
  }

  @Override
  public void injectLoginActivity(LoginActivity loginActivity) {
  }

  @Override
  public void onAction(PhoneLinkActivity phoneLinkActivity) {
  }

  @Override
  public void applyTo(SignUpActivity signUpActivity) {
  }

  @Override
  public void onOverlaySelected(OverlaySelectionActivity overlaySelectionActivity) {
  }
}
