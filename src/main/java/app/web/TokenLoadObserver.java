/*
 * Observer for the login tokens that start the web screen: it installs a JavaScript bridge
 * carrying the token and refresh token on the WebView, then loads the stored URL. A null response,
 * a missing WebView or a null URL means no page is loaded and a toast reports it; progress is
 * hidden in every case.
 */
package app.web;

import android.webkit.WebView;

import androidx.lifecycle.Observer;

import app.chat.support.AppUtils;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.login.TokenResponse;
import com.belsanix.locostudio.ui.web.WebActivity;
import com.belsanix.locostudio.utils.CustomSwipeRefreshLayout;

public final class TokenLoadObserver
  implements Observer {
  public TokenLoadObserver(final WebActivity webActivity, final String string) {
    activity = webActivity;
    url = string;
  }

  public final WebActivity activity;

  public final String url;

  @Override
  public final void onChanged(final Object obj) {
    final WebActivity activity = this.activity;
    final String url = this.url;
    final TokenResponse tokenResponse = (TokenResponse)obj;
    boolean loaded = false;
    if (tokenResponse != null) {
      final int webViewId = R.id.webView;
      final WebView webView = (WebView)activity.findViewById(webViewId);
      if (webView != null) {
        final String token = tokenResponse.getToken();
        String s2 = token;
        // Missing tokens become N/A, so the bridge always gets two non-null strings.
        if (token == null) {
          s2 = "N/A";
        }
        final String refreshToken = tokenResponse.getRefreshToken();
        String refreshToken2 = refreshToken;
        if (refreshToken == null) {
          refreshToken2 = "N/A";
        }
        final CustomSwipeRefreshLayout customSwipeRefreshLayout = (CustomSwipeRefreshLayout)
                                                         activity.findViewById(
                                                         R.id.webSwipeRefresh);
        // Exposes the tokens to the loaded page through a JavaScript bridge
        final ScopedWebJsInterface dashboardBridge = new ScopedWebJsInterface(activity, s2, refreshToken2,
                                                           customSwipeRefreshLayout);
        // The bridge must be added before loadUrl, as a WebView exposes newly added interfaces
        // only to pages loaded after the call.
        webView.addJavascriptInterface(dashboardBridge, "DashboardInterface");
      }
      if (url != null) {
        final WebView webView2 = (WebView)activity.findViewById(webViewId);
        if (webView2 != null) {
          webView2.loadUrl(url);
          // loaded turns true only here, after loadUrl was actually called.
          loaded = true;
        }
      }
    }
    if (!loaded) {
      AppUtils.showToast(activity, "Problem launching page");
    }
    activity.hideProgress();
  }
}
