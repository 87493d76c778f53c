/*
 * Click listener that asks for sign-out confirmation in SettingsActivity; confirming is handled by
 * SettingsSignOutCallback.
 */
package app.profile.avatar;

import android.view.View;

import app.chat.support.AppUtils;
import app.chat.support.SessionManager;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.profile.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LogoutClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public final void onClick(View view) {
        SettingsActivity settingsActivity = this.activity;
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        // With no session the tap does nothing, so the dialog appears only for a signed-in user.
        if (SessionManager.getSession() != null) {
            // The logout string is reused as both the dialog title and the confirm label, with
            // cancel as the other button.
            settingsActivity.showAlertDialog(AppUtils.getStringRes(settingsActivity, R.string.logout), AppUtils.getStringRes(settingsActivity, R.string.sure_log_out), AppUtils.getStringRes(settingsActivity, R.string.logout), AppUtils.getStringRes(settingsActivity, R.string.cancel), true, new SettingsSignOutCallback(settingsActivity), -1);
        }
    }

    public LogoutClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }
}
