package app.web;

import android.content.Context;

import com.belsanix.locostudio.ui.web.WebActivity;

public class ActivityInjectionListener
  implements f.a.f.b {
  public ActivityInjectionListener(final InjectableActivity injectableActivity) {
    activity = injectableActivity;
  }

  public final InjectableActivity activity;

  @Override
  public void a(final Context context) {
    final InjectableActivity activity = this.activity;
    if (activity.injected) {
      return;
    }
    activity.injected = true;
    ((ActivityInjector)activity.d()).inject((WebActivity)activity);
  }
}
