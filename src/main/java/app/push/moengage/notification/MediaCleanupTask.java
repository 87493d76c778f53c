/*
 * Deletes a notification campaign's media folder. The bundle is parsed into a NotificationPayload,
 * and the folder named by its campaign id under the file manager's base path is removed if it
 * exists. A failure in parsing or deleting is logged at level 1 and is not propagated.
 */
package app.push.moengage.notification;

import android.content.Context;
import android.os.Bundle;

import app.push.moengage.model.NotificationPayload;
import app.push.moengage.notification.parser.PayloadParser;
import kotlin.text.StringsKt;
import sdk.core.internal.model.SdkInstance;
import sdk.core.internal.storage.FileManager;

import java.io.File;

public final class MediaCleanupTask implements Runnable {
    public final Context context;
    public final SdkInstance sdkInstance;
    public final Bundle payload;

    public MediaCleanupTask(Context context, SdkInstance sdkInstance, Bundle payload) {
        this.context = context;
        this.sdkInstance = sdkInstance;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Context context = this.context;
        SdkInstance sdkInstance = this.sdkInstance;
        Bundle payload = this.payload;
        try {
            NotificationPayload notificationPayload = new PayloadParser(sdkInstance).parse(payload);
            // Media folder is removed only when the payload does not ask to retain it
            if (!StringsKt.isBlank(notificationPayload.campaignId) && !notificationPayload.options.retainMedia) {
                FileManager cleaner = new FileManager(context, sdkInstance);
                String folder = notificationPayload.campaignId;
                // Checking first means a folder that was never created, or is already gone, leads
                // to no delete call.
                if (cleaner.exists(folder)) {
                    cleaner.delete(new File(cleaner.basePath + '/' + folder));
                }
            }
        } catch (Exception e) {
            sdkInstance.logger.log(1, e, MediaCleanupErrorLog.INSTANCE);
        }
    }
}
