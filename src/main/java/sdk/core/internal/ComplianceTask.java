/*
 * Clears stored SDK data for one SDK instance when run. It wipes the instance's storage, also
 * resets the device store unless the compliance type is GDPR, and then tells the registered
 * SdkListener, if any, that data was cleared. Any exception is caught and logged, so run() does
 * not throw.
 */
package sdk.core.internal;

import android.content.Context;

import sdk.core.internal.callbacks.SdkHolder;
import sdk.core.internal.callbacks.SdkListener;
import sdk.core.internal.device.ClearStoreTask;
import sdk.core.internal.device.DeviceStore;
import sdk.core.internal.logger.Logger;
import sdk.core.internal.model.ComplianceType;
import sdk.core.internal.model.SdkInstance;

public final class ComplianceTask implements Runnable {

    public final Context context;

    public final ComplianceType complianceType;

    public final ComplianceHelper owner;

    public ComplianceTask(ComplianceHelper complianceHelper, Context context, ComplianceType complianceType) {
        this.owner = complianceHelper;
        this.context = context;
        this.complianceType = complianceType;
    }

    @Override
    public final void run() {
        ComplianceHelper complianceHelper = this.owner;
        Context context = this.context;
        ComplianceType complianceType = this.complianceType;
        try {
            Logger.logWithDefaults(complianceHelper.sdkInstance.logger, 0, null, new ClearDataLog(complianceHelper), 3);
            SdkRegistry sdkRegistry = SdkRegistry.INSTANCE;
            // Storage is cleared first; if this or any later step throws, control jumps to the
            // catch and the listener is not notified.
            SdkRegistry.getStorageSet(context, complianceHelper.sdkInstance).storage.clearData();
            // Outside GDPR compliance the device store is cleared as well.
            if (complianceType != ComplianceType.GDPR) {
                DeviceStore deviceStore = SdkRegistry.getDeviceStore(context, complianceHelper.sdkInstance);
                Logger.logWithDefaults(deviceStore.sdkInstance.logger, 0, null, new ClearStoreTask(deviceStore), 3);
                // Both the in-memory cache field and the persisted cached data are reset, so
                // neither copy survives.
                deviceStore.cache = null;
                SdkRegistry.getStorageSet(deviceStore.context, deviceStore.sdkInstance).storage.clearCachedData();
            }
            SdkHolder sdkHolder = SdkHolder.INSTANCE;
            SdkInstance sdkInstance = complianceHelper.sdkInstance;
            // The listener is a static, optional hook; with none registered the task ends without
            // notifying anyone.
            SdkListener sdkListener = SdkHolder.listener;
            if (sdkListener != null) {
                sdkListener.onDataCleared(context, sdkInstance);
            }
        } catch (Exception e) {
            complianceHelper.sdkInstance.logger.log(1, e, new ClearDataSecondaryLog(complianceHelper));
        }
    }
}
