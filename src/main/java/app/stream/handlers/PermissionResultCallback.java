/*
 * Result callback for the overlay settings screen opened by the permission screen. It checks in
 * the reverse order of the click handler: overlay access first, then runtime permissions. It moves
 * on to the stream activity only when both are granted, forwarding is_login and finishing this
 * screen.
 */
package app.stream.handlers;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import android.content.Intent;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.stream.PermissionActivity;
import com.belsanix.locostudio.ui.stream.StreamActivity;

import app.chat.support.AppUtils;
import app.chat.support.SessionManager;

public final class PermissionResultCallback implements ActivityResultCallback<ActivityResult> {

    public final PermissionActivity activity;

    public PermissionResultCallback(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult obj) {
        PermissionActivity host = activity;
        ActivityResult result = obj;
        // Overlay access is read from the system rather than from the result, and a refusal shows
        // a toast and leaves the user on this screen.
        if (!AppUtils.canDrawOverlays(host)) {
            AppUtils.showToast(host, AppUtils.getStringRes(host, R.string.enable_draw_over_permission));
        } else if (!AppUtils.hasPermissions(host, SessionManager.requiredPermissions)) {
            AppUtils.requestPermissions(host, SessionManager.requiredPermissions, 178);
        } else {
            Boolean isLogin = host.isLogin;
            Intent intent = new Intent(host, StreamActivity.class);
            intent.putExtra("is_login", isLogin);
            host.startActivity(intent);
            host.finish();
        }
    }
}
