/*
 * Runs install or update housekeeping for an SDK instance based on the app status, then records
 * the current app version code. The work happens only when the SDK is enabled for the context. The
 * app config that supplies the version code is loaded into a shared global and reused. Any
 * exception is caught and logged through the cleaner's logger.
 */
package sdk.core.internal;

import android.content.Context;

import sdk.core.internal.appstate.CleanErrorTask;
import sdk.core.internal.appstate.CleanTask;
import sdk.core.internal.appstate.Cleaner;
import core.global.GlobalState;
import sdk.core.internal.logger.Logger;
import sdk.core.internal.model.Config;
import sdk.core.internal.repository.StorageSet;
import sdk.core.internal.utils.Utils;
import sdk.core.model.AppStatus;

public final class StatusTask implements Runnable {

    public final Context context;

    public final AppStatus status;

    public final LifecycleHandler owner;

    public StatusTask(LifecycleHandler lifecycleHandler, Context context, AppStatus appStatus) {
        this.owner = lifecycleHandler;
        this.context = context;
        this.status = appStatus;
    }

    @Override
    public final void run() {
        LifecycleHandler lifecycleHandler = this.owner;
        Context context = this.context;
        AppStatus appStatus = this.status;
        Cleaner cleaner = lifecycleHandler.cleaner;
        try {
            Logger.logWithDefaults(cleaner.sdkInstance.logger, 0, null, new CleanTask(cleaner, appStatus), 3);
            if (Utils.isSdkEnabled(context, cleaner.sdkInstance)) {
                SdkRegistry sdkRegistry = SdkRegistry.INSTANCE;
                StorageSet storageSet = SdkRegistry.getStorageSet(context, cleaner.sdkInstance);
                // Load the config on first use and keep it in the shared cache.
                Config config = GlobalState.config;
                // Utils.getConfig runs only while the cached value is still null; later runs reuse
                // GlobalState.config.
                if (config == null) {
                    synchronized (GlobalState.class) {
                        config = GlobalState.config = Utils.getConfig(context);
                    }
                }
                int versionCode = config.versionCode;
                int ordinal = appStatus.ordinal();
                // Ordinal 0 calls onInstall and ordinal 1 calls onUpdate; any other status skips
                // both but still stores the version below.
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        cleaner.onUpdate(context, storageSet, versionCode);
                    }
                } else {
                    cleaner.onInstall(context, storageSet, versionCode);
                }
                // This runs for every status, so a versionCode of 42, for example, is recorded
                // even when no cleanup hook ran.
                storageSet.storage.storeAppVersion(versionCode);
            }
        } catch (Exception e) {
            cleaner.sdkInstance.logger.log(1, e, new CleanErrorTask(cleaner));
        }
    }
}
