package app.profile.avatar;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;

import app.base.BaseActivity;
import app.chat.support.EventParams;
import app.chat.support.SessionManager;
import app.chat.support.StudioAnalytics;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.user.AvatarInfo;
import com.belsanix.locostudio.data.user.User;
import com.belsanix.locostudio.ui.profile.ChooseAvatarActivity;

/**
 * Handles the result of an avatar upload: a pair of avatar info and an optional message.
 */
public final class AvatarUploadSuccessConsumer implements f.q.y {
    public final ChooseAvatarActivity activity;

    @Override
    public final void a(Object obj) {
        ChooseAvatarActivity chooseAvatarActivity = this.activity;
        j.h_2 pair = (j.h_2) obj;
        int noValue = ChooseAvatarActivity.NO_VALUE;
        j.s.b.h_2.f(chooseAvatarActivity, "this$0");
        ProgressBar progressBar = (ProgressBar) chooseAvatarActivity.findCachedView(R.id.avatar_progress);
        if (progressBar != null) {
            progressBar.setVisibility(8);
        }
        String message = (String) pair.o;
        if (message != null) {
            BaseActivity.showToast$default(chooseAvatarActivity, message, 0, 0, 6, null);
        }
        User user = SessionManager.getUser();
        if (user != null) {
            // Updates the stored user's avatar only when a user exists; otherwise null is stored.
            user.setAvatar(((AvatarInfo) pair.n).getAvatar());
        } else {
            user = null;
        }
        SessionManager.setUser(user);
        EventParams eventParams = new EventParams("response", "success");
        String avatar = ((AvatarInfo) pair.n).getAvatar();
        // Null avatar fields are left out of the event instead of being sent as nulls.
        if (avatar != null) {
            eventParams.put("img_url", avatar);
        }
        String avatarId = ((AvatarInfo) pair.n).getAvatarId();
        if (avatarId != null) {
            eventParams.put("avatar_id", avatarId);
        }
        eventParams.put("upload_type", "choose_avatar");
        StudioAnalytics.trackEvent(chooseAvatarActivity, "profile_pic_update", eventParams);
        Intent intent = new Intent();
        // Returns the new avatar to the caller through the result intent.
        intent.putExtra("avatar", ((AvatarInfo) pair.n).getAvatar());
        chooseAvatarActivity.setResult(Activity.RESULT_OK, intent);
        chooseAvatarActivity.finish();
    }

    public AvatarUploadSuccessConsumer(ChooseAvatarActivity chooseAvatarActivity) {
        this.activity = chooseAvatarActivity;
    }
}
