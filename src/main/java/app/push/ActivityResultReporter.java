/*
 * Reports to the push client how starting an activity from a push message turned out, as a request
 * carrying a numeric result code. The static entry points pick the code, either from the
 * registration state in AppInfoStore or as a fixed value, and pass it to a lazily created
 * singleton. The singleton drops the report when the app is in the foreground or the screen is
 * off. It sends only for SendMessage pushes that have a target, and only when isDebugged is true.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;

import app.core.ClientRequest;
import app.core.MessageType;
import app.core.RequestType;
import app.log.Logger;
import app.push.core.DeviceUtils;
import app.push.core.PushMessage;

import java.util.HashMap;

public class ActivityResultReporter {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile ActivityResultReporter instance = null;
    public final Context appContext;

    public ActivityResultReporter(Context context) {
        // Keeps the application context, so the long-lived singleton holds no reference to a
        // caller's activity or service context.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static ActivityResultReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (ActivityResultReporter.class) {
                if (instance == null) {
                    instance = new ActivityResultReporter(context);
                }
            }
        }

        return instance;
    }

    /**
     * 汇报拉起activity的情况。
     */
    public static void reportResult(Context context, PushMessage message, boolean isDebugged) {
        AppInfoStore appInfoStore = AppInfoStore.getInstance(context);
        int status;
        ActivityResultReporter reporter;
        // A missing regId or regSec counts as unregistered.
        if (TextUtils.isEmpty(appInfoStore.appInfo.regId) || TextUtils.isEmpty(appInfoStore.appInfo.regSec)) {
            reporter = ActivityResultReporter.getInstance(context);
            // 尚未注册
            status = 6;
        } else {
            boolean enabled = appInfoStore.isEnabled();
            reporter = ActivityResultReporter.getInstance(context);
            // Code is 7 when the store reports enabled, otherwise 5.
            status = enabled ? 7 : 5;
        }
        reporter.sendActivityResult(message, status, isDebugged);
    }

    public static void reportStartResult(Context context, PushMessage message, boolean isDebugged) {
        // Sends fixed code 3 without checking registration state.
        ActivityResultReporter.getInstance(context).sendActivityResult(message, 3, isDebugged);
    }

    public final void sendActivityResult(PushMessage pushMessage, int result, boolean isDebugged)
    {
        // Returns with nothing logged or sent while the app is in the foreground.
        if (DeviceUtils.isInForeground(appContext)) {
            return;
        }

        // 锁屏状态不发送
        if (!DeviceUtils.isScreenOn(appContext))
        {
            return;
        }

        // A null message, any type other than SendMessage, a null target or isDebugged false each
        // drop the report.
        if (pushMessage != null && pushMessage.type == MessageType.SendMessage && pushMessage.target != null && isDebugged)
        {
            Logger.debug("click to start activity result:" + String.valueOf(result));
            // Built for the target's appId, while the appId field set below comes from the message
            // itself.
            ClientRequest request = new ClientRequest(pushMessage.target.appId, false);
            RequestType type = RequestType.SDK_START_ACTIVITY;
            request.action = "sdk_start_activity";
            request.messageId = pushMessage.messageId;
            request.appId = pushMessage.appId;
            request.extras = new HashMap<>();

            // The code travels as a string, so 7 becomes "7".
            request.extras.put("result", String.valueOf(result));
            PushClient mPushClient = PushClient.getInstance(appContext);
            // Sent as a Notification-type request through the PushClient singleton, tagged with
            // the message's appId and messageId.
            mPushClient.sendRequest(request, MessageType.Notification, false, false, null,
                    true, pushMessage.appId, pushMessage.messageId, true, false);
        }
    }

}
