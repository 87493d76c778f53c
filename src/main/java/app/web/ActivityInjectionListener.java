/*
 * Runs Hilt field injection the first time the activity's context becomes available, using the
 * injected flag on the activity to do it only once.
 */
package app.web;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.belsanix.locostudio.ui.web.WebActivity;

public class ActivityInjectionListener
  implements OnContextAvailableListener {
  public ActivityInjectionListener(final InjectableActivity injectableActivity) {
    activity = injectableActivity;
  }

  public final InjectableActivity activity;

  @Override
  public void onContextAvailable(final Context context) {
    final InjectableActivity activity = this.activity;
    if (activity.injected) {
      return;
    }
    // The flag is set before injecting, and the cast means only a WebActivity can be injected this
    // way.
    activity.injected = true;
    ((ActivityInjector)activity.generatedComponent()).inject((WebActivity)activity);
  }
}
