/*
 * Click listener that starts a profile sync. If a profile is stored in the session,
 * SyncProfileTask runs as a coroutine with the given activity and that profile.
 */
package app.profile.avatar;

import android.view.View;

import app.base.BaseActivity;
import app.chat.support.AppUtils;
import app.chat.support.SessionManager;
import app.chat.support.SyncProfileTask;
import com.belsanix.locostudio.data.user.Profile;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Dispatchers;

public final class ProfileClickListener implements View.OnClickListener {
    public final BaseActivity baseActivity;

    @Override
    public final void onClick(View view) {
        BaseActivity activity = this.baseActivity;
        Intrinsics.checkNotNullParameter(activity, "$baseActivity");
        Profile profile = SessionManager.getProfile();
        // Without a stored profile the tap does nothing. With one, each tap creates a fresh scope,
        // so repeated taps start separate syncs.
        if (profile != null) {
            Intrinsics.checkNotNullParameter(activity, "<this>");
            Intrinsics.checkNotNullParameter(profile, "profile");
            // Runs on a new main-thread scope, not tied to the activity's lifecycle.
            AppUtils.launchCoroutine(AppUtils.createScope(Dispatchers.getMain()), null, null, new SyncProfileTask(activity, profile), 3, null);
        }
    }

    public ProfileClickListener(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }
}
