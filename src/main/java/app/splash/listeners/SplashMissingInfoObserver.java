package app.splash.listeners;

import app.chat.support.AppConstants;
import app.chat.support.AppUtils;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.user.MissingInfo;
import com.belsanix.locostudio.ui.splash.SplashActivity;

import f.q.y;

/**
 * Decides from the missing info result whether the profile is complete, and shows an error when
 * the request failed.
 */
public final class SplashMissingInfoObserver implements y {
    public final SplashActivity activity;

    @Override
    public final void a(Object obj) {
        SplashActivity activity = this.activity;
        j.h_2 result = (j.h_2) obj;
        // result.n is the success flag and result.o the MissingInfo, which may be null. A null
        // info counts every field as absent.
        if ((Boolean) result.n) {
            MissingInfo info = (MissingInfo) result.o;
            String facebookEmail = null;
            String phoneNumber;
            if (info != null) {
                phoneNumber = info.getPhoneNumber();
            } else {
                phoneNumber = null;
            }
            boolean complete = false;
            // 1 when the value is present and not blank
            int hasPhone = (phoneNumber != null && !j.x.a.o(phoneNumber) ? 0 : 1) ^ 1;
            MissingInfo info2 = (MissingInfo) result.o;
            String googleEmail;
            if (info2 != null) {
                googleEmail = info2.getGoogleEmail();
            } else {
                googleEmail = null;
            }
            int hasGoogle = (googleEmail != null && !j.x.a.o(googleEmail) ? 0 : 1) ^ 1;
            MissingInfo info3 = (MissingInfo) result.o;
            if (info3 != null) {
                facebookEmail = info3.getFacebookEmail();
            }
            int hasFacebook = (facebookEmail != null && !j.x.a.o(facebookEmail) ? 0 : 1) ^ 1;
            // Complete means a phone plus either a Facebook or a Google email. For example, a
            // phone and a Google email give true, while a phone alone gives false.
            activity.openNextScreen(hasPhone != 0 && hasFacebook != 0 || hasPhone != 0 && hasGoogle != 0 ? true : complete);
        } else {
            // A failure with the network up is shown as a server error, otherwise as a connection
            // problem.
            AppUtils.showToast(activity, AppUtils.getStringResource(activity, AppConstants.networkAvailable ? R.string.went_wrong_server_side : R.string.check_connection));
        }
    }

    public SplashMissingInfoObserver(SplashActivity activity) {
        this.activity = activity;
    }
}
