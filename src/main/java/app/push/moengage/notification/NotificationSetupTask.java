/*
 * Runs the shared processing for a received payload: processPayload, then postProcessPayload, both
 * with the same context, instance and bundle. The second step runs only if the first returns
 * normally, and an exception from either is logged together with the owning handler.
 */
package app.push.moengage.notification;

import android.content.Context;
import android.os.Bundle;

import sdk.core.internal.model.SdkInstance;
import shared.common.base.utils.CommonUtils;

public final class NotificationSetupTask implements Runnable {
    public final Context context;
    public final SdkInstance sdkInstance;
    public final Bundle payload;
    public final PushHandler owner;

    public NotificationSetupTask(Context context, SdkInstance sdkInstance, Bundle payload, PushHandler owner) {
        this.context = context;
        this.sdkInstance = sdkInstance;
        this.payload = payload;
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            CommonUtils.processPayload(this.context, this.sdkInstance, this.payload);
            CommonUtils.postProcessPayload(this.context, this.sdkInstance, this.payload);
        } catch (Exception e) {
            this.sdkInstance.logger.log(1, e, new SetupErrorLog(this.owner));
        }
    }
}
