/*
 * Handles an activity result by checking whether the stream activity may draw over other apps,
 * without using the result itself; when that permission is still missing, the user sees a toast
 * asking them to enable it.
 */
package app.stream.handlers;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.stream.StreamActivity;
import app.chat.support.AppUtils;

public final class DrawOverPermissionObserver implements ActivityResultCallback<ActivityResult> {
    public final StreamActivity activity;

    public DrawOverPermissionObserver(StreamActivity streamActivity) {
        this.activity = streamActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult obj) {
        StreamActivity streamActivity = this.activity;
        ActivityResult result = (ActivityResult) obj;
        // Only a missing permission leads to a toast; a granted one ends the callback silently.
        if (!AppUtils.canDrawOverlays(streamActivity)) {
            AppUtils.showToast(streamActivity, AppUtils.resString(streamActivity, R.string.enable_draw_over_permission));
        }
    }
}
