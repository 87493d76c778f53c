/*
 * Observer for a failed avatar-list fetch. It hides the progress bar, swaps the avatar
 * RecyclerView for the empty-state view and logs a failed "profile_pic_update" analytics event
 * tagged with upload_type "choose_avatar".
 */
package app.profile.avatar;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.support.AppUtils;
import app.chat.support.EventParams;
import app.chat.support.StudioAnalytics;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.profile.ChooseAvatarActivity;

import java.util.List;

public final class AvatarListFailedConsumer implements Observer {
    public final ChooseAvatarActivity activity;

    @Override
    public final void onChanged(Object obj) {
        ChooseAvatarActivity chooseAvatarActivity = this.activity;
        List list = (List) obj;
        Intrinsics.checkNotNullParameter(chooseAvatarActivity, "this$0");
        ProgressBar progressBar = (ProgressBar) chooseAvatarActivity.findViewById(R.id.avatar_progress);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        RelativeLayout relativeLayout = (RelativeLayout) chooseAvatarActivity.findViewById(R.id.emptyAvatarView);
        if (relativeLayout != null) {
            // Showing the empty view and hiding the list together keeps only one of them visible.
            AppUtils.show(relativeLayout);
        }
        RecyclerView recyclerView = (RecyclerView) chooseAvatarActivity.findViewById(R.id.avatarRV);
        if (recyclerView != null) {
            AppUtils.hide(recyclerView);
        }
        // Uses the same event name and upload_type as the success path in
        // AvatarUploadSuccessConsumer, with response "fail" instead of "success", so both outcomes
        // are reported under one event.
        EventParams eventParams = new EventParams("response", "fail");
        eventParams.put("upload_type", "choose_avatar");
        StudioAnalytics.trackEvent(chooseAvatarActivity, "profile_pic_update", eventParams);
    }

    public AvatarListFailedConsumer(ChooseAvatarActivity chooseAvatarActivity) {
        this.activity = chooseAvatarActivity;
    }
}
