/*
 * Click listener for the web screen's back control; it runs the activity's own back handling, the
 * same path the system back button takes.
 */
package app.web;

import android.view.View;

import com.belsanix.locostudio.ui.web.WebActivity;

public final class BackClickListener
  implements View.OnClickListener {
  public BackClickListener(final WebActivity webActivity) {
    this.webActivity = webActivity;
  }

  public final WebActivity webActivity;

  @Override
  public final void onClick(final View view) {
    final WebActivity activity = webActivity;
    activity.onBackPressed();
  }
}
