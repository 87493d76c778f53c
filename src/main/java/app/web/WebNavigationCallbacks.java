package app.web;

import com.belsanix.locostudio.ui.web.WebActivity;

public final class WebNavigationCallbacks
  implements f.w.a.e_2.h_2 {
  public WebNavigationCallbacks(final WebActivity webActivity) {
    activity = webActivity;
  }

  public final WebActivity activity;
}
