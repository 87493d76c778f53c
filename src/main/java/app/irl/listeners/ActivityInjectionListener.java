package app.irl.listeners;

import android.content.Context;

import com.belsanix.locostudio.ui.irl.IRLActivity;

import f.a.f.b;

/**
 * Injects the activity's dependencies once, when its context first becomes available.
 */
public class ActivityInjectionListener implements b {

  public final BaseStreamActivity activity;

  public ActivityInjectionListener(BaseStreamActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(Context context) {
    // The flag keeps a repeated callback from injecting twice.
    if(!activity.injected){
      activity.injected = true;
      ((ActivityInjector) activity.d()).inject((IRLActivity) activity);
    }
  }
}
