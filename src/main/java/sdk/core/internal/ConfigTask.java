/*
 * Fetches remote configuration for an SDK instance and stores the result in its config field. The
 * fetch is skipped when the app id is blank, and it happens only while storage is enabled.
 * Failures are logged, with storage errors going through a separate log call from other
 * exceptions.
 */
package sdk.core.internal;

import android.content.Context;

import core.exception.StorageException;
import sdk.core.internal.logger.Logger;
import sdk.core.internal.model.SdkInstance;
import sdk.core.internal.remoteconfig.ConfigFetcher;
import sdk.core.internal.remoteconfig.FetchErrorTask;
import sdk.core.internal.remoteconfig.FetchRetryTask;
import sdk.core.internal.remoteconfig.FetchSkipTask;
import sdk.core.internal.remoteconfig.ModuleInfo;

public final class ConfigTask implements Runnable {

    public final Context context;

    public final LifecycleHandler owner;

    public ConfigTask(Context context, LifecycleHandler lifecycleHandler) {
        this.context = context;
        this.owner = lifecycleHandler;
    }

    @Override
    public final void run() {
        Context context = this.context;
        LifecycleHandler lifecycleHandler = this.owner;
        ConfigFetcher configFetcher = new ConfigFetcher();
        SdkInstance sdkInstance = lifecycleHandler.sdkInstance;
        try {
            // isBlank treats empty and whitespace-only ids alike, so an id of a single space skips
            // the fetch.
            if (kotlin.text.StringsKt.isBlank(sdkInstance.initConfig.appId)) {
                Logger.logWithDefaults(sdkInstance.logger, 0, null, new FetchSkipTask(configFetcher), 3);
                return;
            }
            SdkRegistry sdkRegistry = SdkRegistry.INSTANCE;
            if (SdkRegistry.getStorageSet(context, sdkInstance).isStorageEnabled()) {
                ModuleInfo moduleInfo = configFetcher.fetchConfig(context, sdkInstance);
                // If fetchConfig throws, the previous config stays in place because this
                // assignment is never reached.
                sdkInstance.config = moduleInfo;
            }
        } catch (Exception e) {
            // StorageException is logged through logWithDefaults, separately from every other
            // exception type.
            if (e instanceof StorageException) {
                Logger.logWithDefaults(sdkInstance.logger, 1, null, new FetchRetryTask(configFetcher), 2);
            } else {
                sdkInstance.logger.log(1, e, new FetchErrorTask(configFetcher));
            }
        }
    }
}
