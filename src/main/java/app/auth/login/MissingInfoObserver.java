/*
 * Decides where the user goes once their profile data arrives. The observed value is a pair of a
 * success flag and a MissingInfo record holding a phone number, a Google email and a Facebook
 * email. On success it routes to onboarding, the stream screen or the permission screen, then
 * finishes the sign-up activity. On failure it shows a toast and leaves the activity open.
 */
package app.auth.login;

import android.content.Intent;

import app.chat.support.AppUtils;
import app.chat.support.SessionManager;
import com.belsanix.locostudio.data.user.MissingInfo;
import com.belsanix.locostudio.ui.login.SignUpActivity;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;
import com.belsanix.locostudio.ui.stream.PermissionActivity;
import com.belsanix.locostudio.ui.stream.StreamActivity;

import androidx.lifecycle.Observer;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MissingInfoObserver implements Observer {
    public final SignUpActivity activity;

    @Override // Observer
    public final void onChanged(Object obj) {
        // Each flag starts true, so a null record or a null field counts as blank.
        boolean phoneBlank = true;
        boolean googleBlank = true;
        boolean facebookBlank = true;
        SignUpActivity activity = this.activity;
        Pair pair = (Pair) obj;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Progress is hidden before either branch, so the spinner clears on success and on failure
        // alike.
        activity.hideProgress();
        if (((Boolean) pair.getFirst()).booleanValue()) {
            String facebookEmail = null;
            String phoneNumber = pair.getSecond() == null ? null : ((MissingInfo) pair.getSecond()).getPhoneNumber();
            if (phoneNumber != null) {
                phoneBlank = StringsKt.isBlank(phoneNumber);
            }
            boolean hasPhoneNumber = !phoneBlank;
            String googleEmail = pair.getSecond() == null ? null : ((MissingInfo) pair.getSecond()).getGoogleEmail();
            if (googleEmail != null) {
                googleBlank = StringsKt.isBlank(googleEmail);
            }
            boolean hasGoogleEmail = !googleBlank;
            MissingInfo missingInfo = (MissingInfo) pair.getSecond();
            if (missingInfo != null) {
                facebookEmail = missingInfo.getFacebookEmail();
            }
            if (facebookEmail != null) {
                facebookBlank = StringsKt.isBlank(facebookEmail);
            }
            boolean hasFacebookEmail = !facebookBlank;
            // Onboarding is needed unless a phone number and a social account are both present
            if ((!hasPhoneNumber || !hasFacebookEmail) && (!hasPhoneNumber || !hasGoogleEmail)) {
                Intrinsics.checkNotNullParameter(activity, "context");
                activity.startActivity(new Intent(activity, OnBoardingActivity.class));
            } else if (AppUtils.hasPermissions(activity, SessionManager.requiredPermissions) && AppUtils.hasOverlayPermission(activity)) {
                Boolean isLogin = Boolean.FALSE;
                Intrinsics.checkNotNullParameter(activity, "context");
                Intent intent = new Intent(activity, StreamActivity.class);
                // Both the stream and permission routes pass is_login as false.
                intent.putExtra("is_login", isLogin);
                activity.startActivity(intent);
            } else {
                Boolean isLogin2 = Boolean.FALSE;
                Intrinsics.checkNotNullParameter(activity, "context");
                Intent intent2 = new Intent(activity, PermissionActivity.class);
                intent2.putExtra("is_login", isLogin2);
                activity.startActivity(intent2);
            }
            // Finishing after any of the three routes removes the sign-up screen, so back
            // navigation does not return to it.
            activity.finish();
            return;
        }
        AppUtils.showToast(activity, "Error fetching user data");
    }

    public MissingInfoObserver(SignUpActivity signUpActivity) {
        this.activity = signUpActivity;
    }
}
