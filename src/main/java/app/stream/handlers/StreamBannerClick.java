/*
 * Click listener for a marketing banner on the stream screen that opens the banner's
 * call-to-action address in a web view titled from the banner, then logs the visit.
 */
package app.stream.handlers;

import android.view.View;

import app.chat.support.AppUtils;
import app.chat.support.EventParams;
import app.chat.support.StudioAnalytics;
import com.belsanix.locostudio.data.util.HomeMarketingBanner;
import com.belsanix.locostudio.ui.stream.StreamActivity;

public final class StreamBannerClick implements View.OnClickListener {

    public final StreamActivity activity;

    public final HomeMarketingBanner banner;

    public StreamBannerClick(StreamActivity activity, HomeMarketingBanner banner) {
        this.activity = activity;
        this.banner = banner;
    }

    @Override
    public final void onClick(View view) {
        StreamActivity host = activity;
        HomeMarketingBanner banner = this.banner;
        String toolbarTitle = banner.getToolbarTitle();
        // A null title becomes empty, and a null address is replaced with a fixed home page.
        if (toolbarTitle == null) {
            toolbarTitle = "";
        }
        String cta = banner.getCta();
        if (cta == null) {
            cta = "https://home.example/";
        }
        AppUtils.openWebView(host, toolbarTitle, cta, banner.getScopeName(), false, false, false, 56);
        // The address is read again for analytics, so when getCta is null the event carries
        // card_url N/A rather than the fallback page.
        String cta2 = banner.getCta();
        StudioAnalytics.trackEvent(host, "studio_visit_top_banner", new EventParams("card_url", cta2 == null ? "N/A" : cta2));
    }
}
