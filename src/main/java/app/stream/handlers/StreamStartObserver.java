/*
 * Handles an activity result for starting a stream. On an OK result with overlay drawing allowed,
 * it posts a Streaming notification, hands the returned intent and result code to DisplayService
 * through static fields, and starts that service. Without overlay permission, it opens the overlay
 * settings through the activity's settings launcher instead. In both cases it then counts and
 * launches the selected app. Any other result code only shows a toast asking for the required
 * permissions.
 */
package app.stream.handlers;

import android.content.Context;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.NotificationCompat;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.util.AppData;
import com.belsanix.locostudio.service.DisplayService;
import com.belsanix.locostudio.ui.stream.StreamActivity;
import app.chat.support.AppUtils;

public final class StreamStartObserver implements ActivityResultCallback<ActivityResult> {
    public final StreamActivity activity;

    public StreamStartObserver(StreamActivity streamActivity) {
        this.activity = streamActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult obj) {
        StreamActivity streamActivity = this.activity;
        ActivityResult result = (ActivityResult) obj;
        int resultCode = result.getResultCode();
        // -1 is Activity.RESULT_OK
        if (resultCode == -1) {
            // The data may be null; the notification and the service start still happen, but
            // DisplayService's static fields keep their earlier values.
            Intent intent = result.getData();
            if (AppUtils.canDrawOverlays(streamActivity)) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(streamActivity, "stream_channel");
                builder.setSmallIcon(R.drawable.ic_notification_logo);
                builder.setContentTitle("Streaming");
                builder.setContentText("Display mode stream");
                builder.setAutoCancel(true);
                builder.setTicker("Stream in progress");
                // The instanceof check leaves the manager null for any other service type, and the
                // notification is then skipped without error.
                Object systemService = streamActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationManager notificationManager = null;
                if (systemService instanceof NotificationManager) {
                    notificationManager = (NotificationManager) systemService;
                }
                if (notificationManager != null) {
                    notificationManager.notify(12345, builder.build());
                }
                if (intent != null) {
                    DisplayService.mediaProjectionResultCode = resultCode;
                    DisplayService.mediaProjectionIntent = intent;
                }
                Intent serviceIntent = new Intent(streamActivity, DisplayService.class);
                // startForegroundService exists only from API 26; older releases fall back to
                // startService.
                if (Build.VERSION.SDK_INT >= 26) {
                    streamActivity.getApplicationContext().startForegroundService(serviceIntent);
                } else {
                    streamActivity.getApplicationContext().startService(serviceIntent);
                }
            } else {
                streamActivity.settingsLauncher.launch(AppUtils.overlayPermissionIntent(streamActivity), null);
            }
            // This runs whether or not overlay permission was granted, so the selected app is
            // launched even when the settings screen has just been opened.
            AppData appData = streamActivity.selectedApp;
            if (appData != null) {
                // The package is counted before the launch intent is resolved, so an app that
                // cannot be launched is still counted.
                streamActivity.incrementMostPlayed(appData.getPackageName());
                Intent launchIntent = streamActivity.getLaunchIntent(appData);
                if (launchIntent != null) {
                    streamActivity.startActivity(launchIntent);
                } else {
                    // Used when no launch intent exists for the selected app: the user is told
                    // it can't be launched.
                    new ShowLaunchErrorAction(streamActivity).invoke();
                }
            }
        } else {
            AppUtils.showToast(streamActivity, AppUtils.resString(streamActivity, R.string.enable_required_permissions));
        }
    }
}
