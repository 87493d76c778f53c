package app.di;

import androidx.fragment.app.Fragment;

import app.onboarding.ui.PhoneLinkFragment;
import app.stream.handlers.ContentFragmentInjectable;
import com.studio.app.ui.stream.FragmentInjectable;

/**
 * Only the activity component is kept; the application, retained component and fragment arguments
 * are dropped.
 */
public final class ViewWithFragmentComponentBuilder extends ViewWithFragmentComponent {

  public final ActivityComponent activityComponent;

  public ViewWithFragmentComponentBuilder(ApplicationComponent applicationComponent, ActivityRetainedComponent activityRetainedComponent, ActivityComponent activityComponent, Fragment fragment) {
    this.activityComponent = activityComponent;
  }

  @Override
  public g.a.a.e.b.c_2 a() {
    // Delegates so fragment view models use the same key set and factory input as the activity.
    return activityComponent.a();
  }

  @Override
  public void injectPhoneLinkFragment(PhoneLinkFragment phoneLinkFragment) {
  }

  @Override
  public void injectFragmentInjectable(FragmentInjectable fragmentInjectable) {
  }

  @Override
  public void injectContentFragmentInjectable(ContentFragmentInjectable contentFragmentInjectable) {
  }
}
