/*
 * Acts on a streamer-permission lookup that arrives as a pair of a success flag and an optional
 * UserPermission. On success it decides whether the user may stream and starts work through
 * AppUtils.launch with the stream view model's scope: a CanStreamTask when streaming is allowed,
 * otherwise a NotStreamerTask after tracking a not-streamer event. A failed lookup only shows a
 * toast.
 */
package app.stream.handlers;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.user.UserPermission;
import com.belsanix.locostudio.ui.stream.StreamActivity;
import com.belsanix.locostudio.ui.stream.StreamViewModel;
import app.chat.support.AppUtils;
import app.chat.support.StudioAnalytics;
import kotlin.Pair;
import androidx.lifecycle.ViewModelKt;

import java.util.Objects;

public final class StreamPermissionObserver implements Observer {
    public final StreamActivity activity;

    public StreamPermissionObserver(StreamActivity streamActivity) {
        this.activity = streamActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        boolean canStream;
        StreamActivity streamActivity = this.activity;
        Pair pair = (Pair) obj;
        if (((Boolean) pair.getFirst()).booleanValue()) {
            UserPermission userPermission = (UserPermission) pair.getSecond();
            // A missing permission record is treated as not allowed to stream.
            if (userPermission == null) {
                canStream = false;
            } else {
                Integer canStreamValue = userPermission.getCanStream();
                // Only exactly 1 grants streaming; null, 0 or any other value denies it, so for
                // example a getCanStream of 2 leads to NotStreamerTask.
                if (canStreamValue != null && canStreamValue.intValue() == 1) {
                    canStream = true;
                } else {
                    canStream = false;
                }
            }
            if (canStream) {
                StreamViewModel viewModel = streamActivity.getViewModel();
                // requireNonNull throws NullPointerException right away if the activity returns no
                // view model.
                Objects.requireNonNull(viewModel);
                AppUtils.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new CanStreamTask(viewModel), 3, null);
            } else {
                Long lastWarningTime = StudioAnalytics.lastConnectionWarningTime;
                AppUtils.trackEvent("studio_not_streamer");
                StreamViewModel viewModel2 = streamActivity.getViewModel();
                Objects.requireNonNull(viewModel2);
                AppUtils.launch(ViewModelKt.getViewModelScope(viewModel2), null, null, new NotStreamerTask(viewModel2), 3, null);
            }
        } else {
            AppUtils.showToast(streamActivity, AppUtils.resString(streamActivity, R.string.failed_streamer_info));
        }
    }
}
