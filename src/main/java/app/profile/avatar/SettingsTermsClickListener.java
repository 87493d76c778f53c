package app.profile.avatar;

import android.view.View;

import app.chat.support.AppUtils;
import app.chat.support.SessionManager;
import app.chat.support.Url;

import com.belsanix.locostudio.ui.profile.SettingsActivity;

/**
 * Opens the terms and conditions page in the app's web view when the remote config supplies a URL
 * for it.
 */
public final class SettingsTermsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.activity;
        Url urls = SessionManager.getConfig().getUrls();
        // If the config has no urls object or no terms URL, the click does nothing.
        if (urls != null) {
            String termsUrl = urls.getTnc();
            if (termsUrl != null) {
                AppUtils.openWebPage(activity, "Terms & Conditions", termsUrl, null, false, false, false, 60);
            }
        }
    }

    public SettingsTermsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
