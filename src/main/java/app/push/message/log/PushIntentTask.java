/*
 * Handles a notification-click intent. If push is enabled for the listener's SDK instance and the
 * intent extras form a push payload with a non-blank campaign id, it writes the payload's source
 * fields to this instance's device store, queues the same update for the other instances, and then
 * passes the intent to the click handler. The instance comes from the listener's message
 * processor, and any exception is caught and logged instead of being thrown.
 */
package app.push.message.log;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.push.moengage.PushHelper;
import app.push.moengage.notification.IntentErrorLog;
import app.push.moengage.notification.PayloadSourceReader;
import app.push.moengage.notification.PushClickHandler;
import app.push.moengage.notification.PushInstances;
import app.push.moengage.notification.PushMessageProcessor;
import app.push.moengage.notification.SdkDisabledLog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import sdk.core.internal.SdkRegistry;
import sdk.core.internal.SdkInstanceManager;
import sdk.core.internal.device.DeviceStore;
import sdk.core.internal.controller.SourceUpdateLog;
import sdk.core.internal.controller.SourceUpdateRunnable;
import sdk.core.internal.model.SdkInstance;
import sdk.core.internal.model.payload.PayloadFields;
import core.thread.Task;

import com.moengage.pushbase.push.PushMessageListener;

public final class PushIntentTask implements Runnable {
    public final PushMessageListener listener;
    public final Context context;
    public final Intent intent;

    public PushIntentTask(PushMessageListener listener, Context context, Intent intent) {
        this.listener = listener;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void run() {
        Context context = this.context;
        Intent intent = this.intent;
        PushMessageProcessor processor = this.listener.processor;
        try {
            // When the instance is disabled, the task only logs, so there is no source update and
            // no click handling.
            if (!PushInstances.INSTANCE.getInstance(context, processor.sdkInstance).isEnabled()) {
                processor.sdkInstance.logger.log(new SdkDisabledLog(processor));
            } else {
                Bundle extras = intent.getExtras();
                // Null extras end the run without a log entry.
                if (extras != null) {
                    // Lazily creates the shared helper instance
                    PushHelper helper = PushHelper.instance;
                    if (helper == null) {
                        // Reading the field again under the class lock stops two threads that both
                        // saw null from each creating a helper.
                        synchronized (PushHelper.class) {
                            helper = PushHelper.instance;
                            if (helper == null) {
                                helper = new PushHelper();
                            }
                            PushHelper.instance = helper;
                        }
                    }
                    if (helper.isPushPayload(extras)) {
                        String campaignId = extras.getString("gcm_campaign_id", "");
                        // A missing key yields the empty default, which counts as blank, so only
                        // payloads that carry a campaign id go on.
                        if (campaignId != null && !StringsKt.isBlank(campaignId)) {
                            PayloadSourceReader reader = new PayloadSourceReader(extras, processor.sdkInstance);
                            SdkInstance sdkInstance = processor.sdkInstance;
                            PayloadFields fields = reader.read();
                            // This instance is updated synchronously, before the click handler
                            // runs.
                            SdkRegistry.getDeviceStore(context, sdkInstance).updateSource(fields);
                            // Propagate the source update to every other SDK instance
                            for (SdkInstance other : SdkInstanceManager.INSTANCE.getInstances().values()) {
                                // Matching on instance id skips the current instance, which was
                                // already updated above.
                                if (!Intrinsics.areEqual(other.instanceMeta.instanceId, sdkInstance.instanceMeta.instanceId)) {
                                    DeviceStore store = SdkRegistry.getDeviceStore(context, other);
                                    store.sdkInstance.logger.log(new SourceUpdateLog(store));
                                    // Other instances get the update as tasks queued on their own
                                    // handlers, so these may finish after the click has been
                                    // handled.
                                    store.sdkInstance.taskHandler.execute(new Task("SOURCE_UPDATE_NOTIFICATION_CLICK", false,
                                            new SourceUpdateRunnable(store, fields)));
                                }
                            }
                            PushClickHandler.handleClick(context, processor.sdkInstance, intent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception at any step skips every later step, including the click handler.
            processor.sdkInstance.logger.log(1, e, new IntentErrorLog(processor));
        }
    }
}
