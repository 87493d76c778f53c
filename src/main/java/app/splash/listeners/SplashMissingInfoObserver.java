/*
 * Decides where the splash screen goes next, based on which profile contact details are missing.
 * It reads the phone, Google email and Facebook email from the result, treats a null or blank
 * value as absent, and passes the outcome to navigateNext. A failed result shows a toast instead.
 */
package app.splash.listeners;

import app.chat.support.AppConstants;
import app.chat.support.AppUtils;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.user.MissingInfo;
import com.belsanix.locostudio.ui.splash.SplashActivity;

import androidx.lifecycle.Observer;

import kotlin.Pair;
import kotlin.text.StringsKt;

public final class SplashMissingInfoObserver implements Observer<Pair<Boolean, MissingInfo>> {
    public final SplashActivity activity;

    @Override
    public final void onChanged(Pair<Boolean, MissingInfo> result) {
        SplashActivity activity = this.activity;
        // result.first is the success flag and result.second the MissingInfo, which may be null. A null
        // info counts every field as absent.
        if (result.getFirst()) {
            MissingInfo info = result.getSecond();
            String facebookEmail = null;
            String phoneNumber;
            if (info != null) {
                phoneNumber = info.getPhoneNumber();
            } else {
                phoneNumber = null;
            }
            // Stays false, so the fallback passed to navigateNext is false.
            boolean complete = false;
            // 1 when the value is present and not blank
            int hasPhone = (phoneNumber != null && !StringsKt.isBlank(phoneNumber) ? 0 : 1) ^ 1;
            MissingInfo info2 = result.getSecond();
            String googleEmail;
            if (info2 != null) {
                googleEmail = info2.getGoogleEmail();
            } else {
                googleEmail = null;
            }
            int hasGoogle = (googleEmail != null && !StringsKt.isBlank(googleEmail) ? 0 : 1) ^ 1;
            MissingInfo info3 = result.getSecond();
            if (info3 != null) {
                facebookEmail = info3.getFacebookEmail();
            }
            int hasFacebook = (facebookEmail != null && !StringsKt.isBlank(facebookEmail) ? 0 : 1) ^ 1;
            // True only when a phone is present together with at least one of the Google or
            // Facebook emails. For example, a phone and a Facebook email with a blank Google email
            // give true; a blank phone gives false whatever the emails hold.
            activity.navigateNext(hasPhone != 0 && hasFacebook != 0 || hasPhone != 0 && hasGoogle != 0 ? true : complete);
        } else {
            // Shows the server-side error text when the network is flagged as available, and the
            // "check connection" text when it is not.
            AppUtils.showToast(activity, AppUtils.getStringResource(activity, AppConstants.networkAvailable ? R.string.went_wrong_server_side : R.string.check_connection));
        }
    }

    public SplashMissingInfoObserver(SplashActivity activity) {
        this.activity = activity;
    }
}
