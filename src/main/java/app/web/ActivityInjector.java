/*
 * The activity's generated component is cast to this to inject a WebActivity.
 */
package app.web;

import com.belsanix.locostudio.ui.web.WebActivity;

public interface ActivityInjector {
  public void inject(final WebActivity webActivity);
}
