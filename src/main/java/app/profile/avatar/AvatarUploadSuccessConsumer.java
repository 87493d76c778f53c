/*
 * Observer for a finished avatar change, receiving a Pair of the new AvatarInfo and an optional
 * message. It hides the progress bar, toasts the message, writes the new avatar value into the
 * session user and logs a successful "profile_pic_update" event. It then returns the avatar to the
 * caller as RESULT_OK and finishes.
 */
package app.profile.avatar;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;
import kotlin.Pair;
import android.widget.Toast;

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

public final class AvatarUploadSuccessConsumer implements Observer {
    public final ChooseAvatarActivity activity;

    @Override
    public final void onChanged(Object obj) {
        ChooseAvatarActivity chooseAvatarActivity = this.activity;
        Pair pair = (Pair) obj;
        Intrinsics.checkNotNullParameter(chooseAvatarActivity, "this$0");
        ProgressBar progressBar = (ProgressBar) chooseAvatarActivity.findViewById(R.id.avatar_progress);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        String message = (String) pair.getSecond();
        if (message != null) {
            chooseAvatarActivity.showToast(message, Toast.LENGTH_SHORT);
        }
        // The updated user is written back with setUser; when no user is stored, setUser receives
        // null.
        User user = SessionManager.getUser();
        if (user != null) {
            // pair.getFirst must be a non-null AvatarInfo here and below, or the cast or the call
            // throws.
            user.setAvatar(((AvatarInfo) pair.getFirst()).getAvatar());
        } else {
            user = null;
        }
        SessionManager.setUser(user);
        EventParams eventParams = new EventParams("response", "success");
        String avatar = ((AvatarInfo) pair.getFirst()).getAvatar();
        // img_url and avatar_id are added only when present, while upload_type is always set.
        if (avatar != null) {
            eventParams.put("img_url", avatar);
        }
        String avatarId = ((AvatarInfo) pair.getFirst()).getAvatarId();
        if (avatarId != null) {
            eventParams.put("avatar_id", avatarId);
        }
        eventParams.put("upload_type", "choose_avatar");
        StudioAnalytics.trackEvent(chooseAvatarActivity, "profile_pic_update", eventParams);
        Intent intent = new Intent();
        // The "avatar" extra carries the same value stored on the user, so the caller can update
        // its view from the result alone.
        intent.putExtra("avatar", ((AvatarInfo) pair.getFirst()).getAvatar());
        chooseAvatarActivity.setResult(Activity.RESULT_OK, intent);
        chooseAvatarActivity.finish();
    }

    public AvatarUploadSuccessConsumer(ChooseAvatarActivity chooseAvatarActivity) {
        this.activity = chooseAvatarActivity;
    }
}
