/*
 * Per-fragment component that keeps only the host activity component. The application and retained
 * components and the fragment passed to its constructor are dropped.
 */
package app.di;

import androidx.fragment.app.Fragment;

import app.onboarding.ui.PhoneLinkFragment;
import app.stream.handlers.ContentFragmentInjectable;
import app.stream.handlers.FragmentInjectable;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public final class ViewWithFragmentComponentBuilder extends ScreenComponent {

  public final ActivityComponent activityComponent;

  public ViewWithFragmentComponentBuilder(ApplicationComponent applicationComponent, ActivityRetainedComponent activityRetainedComponent, ActivityComponent activityComponent, Fragment fragment) {
    this.activityComponent = activityComponent;
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Delegates to the activity, so each call builds a new factory in ActivityComponent with the
    // same view-model keys the activity uses.
    return activityComponent.getHiltInternalFactoryFactory();
  }

  /**
   * This and the other fragment hooks below are empty and set no fields on the fragment.
   */
  @Override
  public void injectPhoneLinkFragment(PhoneLinkFragment phoneLinkFragment) {
  }

  @Override
  public void onStreamFragment(FragmentInjectable fragmentInjectable) {
  }

  @Override
  public void inject(ContentFragmentInjectable contentFragmentInjectable) {
  }
}
