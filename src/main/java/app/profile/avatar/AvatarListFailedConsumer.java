package app.profile.avatar;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.support.AppUtils;
import app.chat.support.EventParams;
import app.chat.support.StudioAnalytics;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.profile.ChooseAvatarActivity;

import java.util.List;

/**
 * Handles a failed avatar list load: hides the progress bar, shows the empty view and logs a
 * failure event.
 */
public final class AvatarListFailedConsumer implements f.q.y {
    public final ChooseAvatarActivity activity;

    @Override
    public final void a(Object obj) {
        ChooseAvatarActivity chooseAvatarActivity = this.activity;
        List list = (List) obj;
        int noValue = ChooseAvatarActivity.NO_VALUE;
        j.s.b.h_2.f(chooseAvatarActivity, "this$0");
        ProgressBar progressBar = (ProgressBar) chooseAvatarActivity.findCachedView(R.id.avatar_progress);
        if (progressBar != null) {
            // The value 8 is View.GONE.
            progressBar.setVisibility(8);
        }
        RelativeLayout relativeLayout = (RelativeLayout) chooseAvatarActivity.findCachedView(R.id.emptyAvatarView);
        if (relativeLayout != null) {
            AppUtils.show(relativeLayout);
        }
        RecyclerView recyclerView = (RecyclerView) chooseAvatarActivity.findCachedView(R.id.avatarRV);
        if (recyclerView != null) {
            AppUtils.hide(recyclerView);
        }
        // Logged under the same event name as a successful upload, with response set to fail.
        EventParams eventParams = new EventParams("response", "fail");
        eventParams.put("upload_type", "choose_avatar");
        StudioAnalytics.trackEvent(chooseAvatarActivity, "profile_pic_update", eventParams);
    }

    public AvatarListFailedConsumer(ChooseAvatarActivity chooseAvatarActivity) {
        this.activity = chooseAvatarActivity;
    }
}
