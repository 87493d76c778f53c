/*
 * Result callback for a screen launched from the stream activity. It acts only on a successful
 * result. When no service is running, it either toggles the display service or refuses with a
 * toast. When a service is running, it records the selected app as played and launches it.
 */
package app.stream.handlers;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.user.UserPermission;
import com.belsanix.locostudio.data.util.AppData;
import com.belsanix.locostudio.ui.stream.StreamActivity;

import app.chat.support.AppUtils;
import app.chat.support.SessionManager;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {

        public final StreamActivity activity;

        public ActivityResultHandler(StreamActivity streamActivity) {
            this.activity = streamActivity;
        }

        @Override
        public final void onActivityResult(ActivityResult obj) {
            StreamActivity streamActivity = this.activity;
            ActivityResult activityResult = (ActivityResult) obj;
            Intrinsics.checkNotNullParameter(streamActivity, "this$0");
            // -1 is Activity.RESULT_OK. A cancelled result or any other code is ignored with no
            // feedback.
            if (activityResult.getResultCode() == -1) {
                if (!AppUtils.isServiceRunning(streamActivity)) {
                    // The condition traced: canStream equal to 1 toggles the service. A null
                    // permission, null canStream or canStream of 0 also toggles it on the first
                    // launch, and outside the first launch it shows the not_streamer toast.
                    UserPermission userPermission = SessionManager.getPermission();
                    Integer canStream;
                    // With no stream running, a non-streamer is told so unless this is the first
                    // launch; otherwise the display service is toggled on.
                    if ((userPermission == null || (canStream = userPermission.getCanStream()) == null || canStream.intValue() != 1) && !streamActivity.isFirstLaunch()) {
                        AppUtils.showToast(streamActivity, AppUtils.getStringRes(streamActivity, R.string.not_streamer));
                        return;
                    } else {
                        streamActivity.toggleDisplayService();
                        return;
                    }
                }
                // With a stream running, the selected app is counted as played and then launched,
                // each step skipped when its value is null.
                AppData appData = streamActivity.selectedApp;
                if (appData != null) {
                    streamActivity.incrementMostPlayed(appData.getPackageName());
                }
                // getLaunchIntent is called even when selectedApp is null, and a null intent skips
                // startActivity.
                Intent launchIntent = streamActivity.getLaunchIntent(streamActivity.selectedApp);
                if (launchIntent != null) {
                    streamActivity.startActivity(launchIntent);
                }
            }
        }
    }
