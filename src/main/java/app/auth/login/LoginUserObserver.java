/*
 * Observer for the login activity's user-data result, a Pair of a success flag and MissingInfo. On
 * success it picks the next screen: the permission screen or the stream screen when streaming is
 * allowed or the profile is complete, otherwise onboarding. It then finishes the login activity.
 * On failure it only shows an error toast and the activity stays open.
 */
package app.auth.login;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.data.user.MissingInfo;
import com.belsanix.locostudio.data.user.UserPermission;
import com.belsanix.locostudio.ui.login.LoginActivity;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;
import com.belsanix.locostudio.ui.stream.PermissionActivity;
import com.belsanix.locostudio.ui.stream.StreamActivity;

import app.chat.support.AppUtils;
import app.chat.support.SessionManager;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LoginUserObserver implements Observer {
    public final LoginActivity loginActivity;

    @Override
    public final void onChanged(Object obj) {
        LoginActivity loginActivity = this.loginActivity;
        Pair pair = (Pair) obj;
        int i = LoginActivity.DEFAULT_CODE;
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");
        if (((Boolean) pair.getFirst()).booleanValue()) {
            MissingInfo missingInfo = (MissingInfo) pair.getSecond();
            // Each field counts only when it is non-null and not blank, so a whitespace-only value
            // is treated as missing. A null MissingInfo makes all three false.
            String phoneNumber = missingInfo == null ? null : missingInfo.getPhoneNumber();
            boolean hasPhoneNumber = phoneNumber != null && !StringsKt.isBlank(phoneNumber);
            String googleEmail = missingInfo == null ? null : missingInfo.getGoogleEmail();
            boolean hasGoogleEmail = googleEmail != null && !StringsKt.isBlank(googleEmail);
            String facebookEmail = missingInfo == null ? null : missingInfo.getFacebookEmail();
            boolean hasFacebookEmail = facebookEmail != null && !StringsKt.isBlank(facebookEmail);
            // A phone number plus at least one linked e-mail counts as a completed profile
            boolean hasLinkedAccount = hasPhoneNumber && hasFacebookEmail || hasPhoneNumber && hasGoogleEmail;
            // Streaming is allowed only when the session permission exists and canStream is
            // exactly 1; null or any other value leaves it false.
            boolean streamAllowed = false;
            UserPermission permission = SessionManager.getUserPermission();
            if (permission != null) {
                Integer canStream = permission.getCanStream();
                if (canStream != null && canStream.intValue() == 1) {
                    streamAllowed = true;
                }
            }
            // Example: canStream 0 with a phone number and a Google email still takes this branch,
            // and so does canStream 1 with no phone number.
            if (streamAllowed || hasLinkedAccount) {
                // If either the required runtime permissions or the stream permissions are
                // missing, the user goes to PermissionActivity first; with both granted, the user
                // goes straight to StreamActivity. Both intents carry is_login as false.
                if (!AppUtils.hasPermissions(loginActivity, SessionManager.requiredPermissions) || !AppUtils.hasStreamPermissions(loginActivity)) {
                    Boolean valueOf = Boolean.FALSE;
                    Intrinsics.checkNotNullParameter(loginActivity, "context");
                    Intent intent = new Intent(loginActivity, PermissionActivity.class);
                    intent.putExtra("is_login", valueOf);
                    loginActivity.startActivity(intent);
                } else {
                    Boolean valueOf2 = Boolean.FALSE;
                    Intrinsics.checkNotNullParameter(loginActivity, "context");
                    Intent intent2 = new Intent(loginActivity, StreamActivity.class);
                    intent2.putExtra("is_login", valueOf2);
                    loginActivity.startActivity(intent2);
                }
            } else {
                Intrinsics.checkNotNullParameter(loginActivity, "context");
                loginActivity.startActivity(new Intent(loginActivity, OnBoardingActivity.class));
            }
            // The activity finishes only after the next screen has been started, and this happens
            // on every success path.
            loginActivity.finish();
        } else {
            AppUtils.showToast(loginActivity, "Error fetching user data");
        }
    }

    public LoginUserObserver(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }
}
