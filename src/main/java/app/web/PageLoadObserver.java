/*
 * Observer that ends the web screen on any change: it toasts the received text, or a fixed message
 * when it is null, hides the progress indicator and finishes the activity.
 */
package app.web;

import androidx.lifecycle.Observer;

import app.chat.support.AppUtils;

import com.belsanix.locostudio.ui.web.WebActivity;

public final class PageLoadObserver
  implements Observer {
  public PageLoadObserver(final WebActivity webActivity) {
    activity = webActivity;
  }

  public final WebActivity activity;

  @Override
  public final void onChanged(final Object obj) {
    final WebActivity activity = this.activity;
    final String s = (String)obj;
    AppUtils.showToast(activity, s == null ? "Problem launching page" : s);
    activity.hideProgress();
    activity.finish();
  }
}
