/*
 * Swipe-to-refresh listener for the web screen, looking both views up by id on every pull.
 */
package app.web;

import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.web.WebActivity;
import com.belsanix.locostudio.utils.CustomSwipeRefreshLayout;

public final class WebNavigationCallbacks
  implements SwipeRefreshLayout.OnRefreshListener {
  public WebNavigationCallbacks(final WebActivity webActivity) {
    activity = webActivity;
  }

  public final WebActivity activity;

  // A pull reloads the page and ends the spinner.
  @Override
  public final void onRefresh() {
    final WebView webView = activity.findViewById(R.id.webView);
    if (webView != null) {
      webView.reload();
    }
    final CustomSwipeRefreshLayout swipeRefresh = activity.findViewById(R.id.webSwipeRefresh);
    // The spinner stops right after the reload is requested, not when the page finishes loading,
    // and each missing view is simply skipped.
    if (swipeRefresh != null) {
      swipeRefresh.setRefreshing(false);
    }
  }
}
