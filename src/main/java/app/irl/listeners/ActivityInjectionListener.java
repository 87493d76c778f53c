/*
 * Performs the activity's one-time dependency injection once its context is available. It casts
 * the activity's generated component to ActivityInjector and passes it the activity as an
 * IRLActivity; the shared injected flag makes later context callbacks skip injection.
 */
package app.irl.listeners;

import android.content.Context;

import com.belsanix.locostudio.ui.irl.IRLActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public class ActivityInjectionListener implements OnContextAvailableListener {

  public final BaseStreamActivity activity;

  public ActivityInjectionListener(BaseStreamActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    if(!activity.injected){
      activity.injected = true;
      ((ActivityInjector) activity.generatedComponent()).inject((IRLActivity) activity);
    }
  }
}
