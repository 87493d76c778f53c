/*
 * Handles the start button that leaves onboarding. It opens StreamActivity when the required
 * runtime permissions and the overlay permission are all granted, else PermissionActivity, passing
 * is_login true in both cases, and then finishes the onboarding activity.
 */
package app.onboarding.ui;

import android.content.Intent;
import android.view.View;

import app.chat.support.SessionManager;
import app.chat.support.AppUtils;

import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;
import com.belsanix.locostudio.ui.stream.PermissionActivity;
import com.belsanix.locostudio.ui.stream.StreamActivity;

public final class StartClickListener implements View.OnClickListener {

    public final OnBoardingActivity activity;

    public StartClickListener(OnBoardingActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        OnBoardingActivity activity = this.activity;
        // Go straight to streaming when all permissions are granted, else ask for them first.
        if (AppUtils.hasPermissions(activity, SessionManager.requiredPermissions) && AppUtils.hasOverlayPermission(activity)) {
            Boolean isLogin = Boolean.TRUE;
            Intent intent = new Intent(activity, StreamActivity.class);
            intent.putExtra("is_login", isLogin);
            activity.startActivity(intent);
        } else {
            Boolean isLogin = Boolean.TRUE;
            Intent intent = new Intent(activity, PermissionActivity.class);
            intent.putExtra("is_login", isLogin);
            activity.startActivity(intent);
        }
        // Finishing after either launch removes onboarding from the back stack, so back from the
        // next screen does not return here.
        activity.finish();
    }
}
