package app.auth.login;

import android.content.Intent;

import app.chat.support.AppUtils;
import app.chat.support.SessionManager;
import com.belsanix.locostudio.data.user.MissingInfo;
import com.belsanix.locostudio.ui.login.SignUpActivity;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;
import com.belsanix.locostudio.ui.stream.PermissionActivity;
import com.belsanix.locostudio.ui.stream.StreamActivity;

/**
 * Routes the user after the missing-info lookup. The payload is a pair of a success flag and an
 * optional MissingInfo.
 */
public final class MissingInfoObserver implements f.q.y {
    public final SignUpActivity activity;

    @Override // f.q.y
    public final void a(Object obj) {
        boolean phoneBlank = true;
        boolean googleBlank = true;
        boolean facebookBlank = true;
        SignUpActivity activity = this.activity;
        j.h_2 pair = (j.h_2) obj;
        int index = SignUpActivity.defaultIndex;
        j.s.b.h_2.f(activity, "this$0");
        // Progress is hidden first, so it is cleared on both the success and the failure path.
        activity.hideProgress();
        if (((Boolean) pair.n).booleanValue()) {
            String facebookEmail = null;
            String phoneNumber = pair.o == null ? null : ((MissingInfo) pair.o).getPhoneNumber();
            if (phoneNumber != null) {
                // A null value keeps the blank flag true, so null and blank text both count as
                // missing.
                phoneBlank = j.x.a.o(phoneNumber);
            }
            boolean hasPhoneNumber = !phoneBlank;
            String googleEmail = pair.o == null ? null : ((MissingInfo) pair.o).getGoogleEmail();
            if (googleEmail != null) {
                googleBlank = j.x.a.o(googleEmail);
            }
            boolean hasGoogleEmail = !googleBlank;
            MissingInfo missingInfo = (MissingInfo) pair.o;
            if (missingInfo != null) {
                facebookEmail = missingInfo.getFacebookEmail();
            }
            if (facebookEmail != null) {
                facebookBlank = j.x.a.o(facebookEmail);
            }
            boolean hasFacebookEmail = !facebookBlank;
            // Onboarding is needed unless a phone number and a social account are both present
            if ((!hasPhoneNumber || !hasFacebookEmail) && (!hasPhoneNumber || !hasGoogleEmail)) {
                j.s.b.h_2.f(activity, "context");
                activity.startActivity(new Intent(activity, OnBoardingActivity.class));
            } else if (AppUtils.hasPermissions(activity, SessionManager.requiredPermissions) && AppUtils.hasOverlayPermission(activity)) {
                Boolean isLogin = Boolean.FALSE;
                j.s.b.h_2.f(activity, "context");
                Intent intent = new Intent(activity, StreamActivity.class);
                intent.putExtra("is_login", isLogin);
                activity.startActivity(intent);
            } else {
                Boolean isLogin2 = Boolean.FALSE;
                j.s.b.h_2.f(activity, "context");
                Intent intent2 = new Intent(activity, PermissionActivity.class);
                intent2.putExtra("is_login", isLogin2);
                activity.startActivity(intent2);
            }
            // Every success route closes the sign-up screen, so back does not return to it.
            activity.finish();
            return;
        }
        AppUtils.showToast(activity, "Error fetching user data");
    }

    public MissingInfoObserver(SignUpActivity signUpActivity) {
        this.activity = signUpActivity;
    }
}
