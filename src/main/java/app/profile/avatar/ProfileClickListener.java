package app.profile.avatar;

import android.view.View;

import app.base.BaseActivity;
import app.chat.support.AppUtils;
import app.chat.support.SessionManager;
import app.chat.support.SyncProfileTask;
import com.belsanix.locostudio.data.user.Profile;
import k.a.i0;

/**
 * Starts a profile sync for the stored profile; nothing happens when no profile is stored.
 */
public final class ProfileClickListener implements View.OnClickListener {
    public final BaseActivity baseActivity;

    @Override
    public final void onClick(View view) {
        BaseActivity activity = this.baseActivity;
        j.s.b.h_2.f(activity, "$baseActivity");
        Profile profile = SessionManager.getProfile();
        if (profile != null) {
            j.s.b.h_2.f(activity, "<this>");
            j.s.b.h_2.f(profile, "profile");
            i0 dispatcher = i0.a;
            // Runs on a new scope built from c_4, not tied to the activity's lifecycle.
            AppUtils.launchCoroutine(AppUtils.createScope(k.a.v1.l_2.c_4), null, null, new SyncProfileTask(activity, profile, null), 3, null);
        }
    }

    public ProfileClickListener(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }
}
