package app.profile.avatar;

import com.belsanix.locostudio.data.user.AvatarInfo;
import com.belsanix.locostudio.ui.profile.ChooseAvatarActivity;
import app.base.BaseActivity;

/**
 * Shows a fixed failure toast and ignores the avatar value it receives.
 */
public final class AvatarFetchFailedConsumer implements f.q.y {
    public final ChooseAvatarActivity activity;

    @Override
    public final void a(Object obj) {
        ChooseAvatarActivity chooseAvatarActivity = this.activity;
        AvatarInfo avatarInfo = (AvatarInfo) obj;
        int noValue = ChooseAvatarActivity.NO_VALUE;
        j.s.b.h_2.f(chooseAvatarActivity, "this$0");
        BaseActivity.showToast$default(chooseAvatarActivity, "Failed to change Display picture.", 0, 0, 6, null);
    }

    public AvatarFetchFailedConsumer(ChooseAvatarActivity chooseAvatarActivity) {
        this.activity = chooseAvatarActivity;
    }
}
