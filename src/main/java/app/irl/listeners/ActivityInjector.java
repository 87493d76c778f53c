/*
 * Injection entry point that the activity's generated component is cast to.
 */
package app.irl.listeners;

import com.belsanix.locostudio.ui.irl.IRLActivity;

public interface ActivityInjector {
  void inject(IRLActivity activity);
}
