/*
 * Defers a payload to its owning PushHandler by forwarding the stored context, instance and bundle
 * to handlePayload. Nothing here catches exceptions, so they reach whatever runs the task.
 */
package app.push.moengage.notification;

import android.content.Context;
import android.os.Bundle;

import sdk.core.internal.model.SdkInstance;

public final class PayloadHandlerTask implements Runnable {
    public final PushHandler owner;
    public final Context context;
    public final SdkInstance sdkInstance;
    public final Bundle payload;

    public PayloadHandlerTask(PushHandler owner, Context context, SdkInstance sdkInstance, Bundle payload) {
        this.owner = owner;
        this.context = context;
        this.sdkInstance = sdkInstance;
        this.payload = payload;
    }

    @Override
    public final void run() {
        this.owner.handlePayload(this.context, this.sdkInstance, this.payload);
    }
}
