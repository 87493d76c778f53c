/*
 * Observer that finishes onboarding once a referral code is accepted. It hides the progress
 * indicator and shows a confirmation toast. It then opens either the permission screen or the
 * stream screen, both flagged with is_login true, and closes the onboarding activity.
 */
package app.onboarding.ui;

import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

import android.content.Intent;

import app.base.BaseActivity;
import app.chat.support.AppUtils;
import app.chat.support.SessionManager;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;
import com.belsanix.locostudio.ui.stream.PermissionActivity;
import com.belsanix.locostudio.ui.stream.StreamActivity;

public final class ReferralCodeConsumer implements Observer {
    public final OnBoardingActivity activity;

    @Override
    public final void onChanged(Object obj) {
        OnBoardingActivity onBoardingActivity = this.activity;
        String code = (String) obj;
        int initialValue = OnBoardingActivity.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(onBoardingActivity, "this$0");
        onBoardingActivity.hideProgress();
        onBoardingActivity.showToast("Referral code applied", Toast.LENGTH_SHORT);
        // Goes to PermissionActivity if any required permission is missing or canStartStream is
        // false. For example, with permissions granted but canStartStream false, the user still
        // lands on PermissionActivity. StreamActivity opens only when both checks pass.
        if (!AppUtils.hasPermissions(onBoardingActivity, SessionManager.PERMISSIONS) || !AppUtils.canStartStream(onBoardingActivity)) {
            Boolean isLogin = Boolean.TRUE;
            Intrinsics.checkNotNullParameter(onBoardingActivity, "context");
            Intent permissionIntent = new Intent(onBoardingActivity, PermissionActivity.class);
            permissionIntent.putExtra("is_login", isLogin);
            onBoardingActivity.startActivity(permissionIntent);
        } else {
            Boolean isLoginStream = Boolean.TRUE;
            Intrinsics.checkNotNullParameter(onBoardingActivity, "context");
            Intent streamIntent = new Intent(onBoardingActivity, StreamActivity.class);
            streamIntent.putExtra("is_login", isLoginStream);
            onBoardingActivity.startActivity(streamIntent);
        }
        // Finishing after startActivity removes onboarding from the back stack, so Back from the
        // next screen does not return here.
        onBoardingActivity.finish();
    }

    public ReferralCodeConsumer(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }
}
