/*
 * Handles a click on the stream screen's dashboard banner. It opens the banner's URL in an in-app
 * web view titled Dashboard, passing along the banner's scope name, its streamer-dashboard flag
 * and its native back-press flag. It then logs a dashboard-home analytics event.
 */
package app.stream.handlers;

import android.view.View;

import com.belsanix.locostudio.data.util.Banner;
import com.belsanix.locostudio.ui.stream.StreamActivity;
import app.chat.support.AppUtils;
import app.chat.support.StudioAnalytics;

public final class BannerDashboardClickListener implements View.OnClickListener {
    public final StreamActivity activity;
    public final Banner banner;

    public BannerDashboardClickListener(StreamActivity streamActivity, Banner banner) {
        this.activity = streamActivity;
        this.banner = banner;
    }

    @Override
    public final void onClick(View view) {
        StreamActivity streamActivity = this.activity;
        Banner bannerModel = this.banner;
        // Every value comes from the banner's getters at click time, so the page opened always
        // matches the banner this listener was built with.
        AppUtils.openWebView(streamActivity, "Dashboard", bannerModel.getUrl(), bannerModel.getScopeName(), bannerModel.isStreamerDashboard(), bannerModel.getEnableNativeBackPress(), false, 32);
        StudioAnalytics.logEvent(streamActivity, "studio_streamer_dashboard_home", null, 2);
    }
}
