package app.activity.support;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Observer;

import app.chat.support.SessionManager;

import com.belsanix.locostudio.ui.base.LogoutActivity;
import com.belsanix.locostudio.ui.login.SignUpActivity;

// Clears the stored session and restarts the app at the sign-up screen
public final class LogoutTokenObserver implements Observer {

    public final LogoutActivity activity;

    public LogoutTokenObserver(LogoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        Activity activity = this.activity;
        SessionManager.clearSession();
        SessionManager.clearCache();
        Intent intent = new Intent(activity, SignUpActivity.class);
        // NEW_TASK together with CLEAR_TASK drops every activity in the current task, so Back
        // cannot return to screens from the ended session.
        int flag = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        intent.setFlags(flag);
        activity.startActivity(intent);
        activity.finish();
    }
}
