/*
 * Click listener that moves the user forward one step from the permission screen. It first
 * requests any missing runtime permissions. Once those are granted, it opens the overlay
 * permission settings through settingsLauncher. Only when both are in place does it start the
 * stream activity.
 */
package app.stream.handlers;

import android.content.Intent;
import android.view.View;

import com.belsanix.locostudio.ui.stream.PermissionActivity;
import com.belsanix.locostudio.ui.stream.StreamActivity;

import app.chat.support.AppUtils;
import app.chat.support.SessionManager;

public final class PermissionRequestClick implements View.OnClickListener {
    public final PermissionActivity activity;

    public PermissionRequestClick(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PermissionActivity host = activity;
        if (!AppUtils.hasPermissions(host, SessionManager.requiredPermissions)) {
            AppUtils.requestPermissions(host, SessionManager.requiredPermissions, 178);
        } else if (!AppUtils.canDrawOverlays(host)) {
            host.settingsLauncher.launch(AppUtils.overlayPermissionIntent(host), null);
        } else {
            // The is_login value is passed on as an extra, and finishing afterwards removes this
            // screen from the back stack.
            Boolean isLogin = host.isLogin;
            Intent intent = new Intent(host, StreamActivity.class);
            intent.putExtra("is_login", isLogin);
            host.startActivity(intent);
            host.finish();
        }
    }
}
