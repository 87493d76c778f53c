/*
 * Builds an instance's ModuleInfo from the remote config string in its local storage, falling back
 * to ModuleInfo's defaults when none is stored.
 */
package sdk.core.internal.remoteconfig

import android.content.Context
import core.exception.StorageException
import org.json.JSONObject
import sdk.core.internal.SdkRegistry
import sdk.core.internal.model.SdkInstance

/**
 * Loads an instance's remote config from what was last stored; with nothing stored the defaults
 * apply.
 */
class ConfigFetcher {
    internal val tag = "Core_ConfigFetcher"

    fun fetchConfig(context: Context, sdkInstance: SdkInstance): ModuleInfo {
        val stored = try {
            SdkRegistry.getStorageSet(context, sdkInstance).storage.getRemoteConfig()
        } catch (e: Exception) {
            // Any read failure becomes a StorageException that carries the original message.
            throw StorageException("Remote config unreadable: ${e.message}")
        }
        // Parsing sits outside the try, so a stored string that isn't JSON throws JSONException
        // rather than StorageException.
        return if (stored == null) ModuleInfo() else ModuleInfo.fromJson(JSONObject(stored))
    }
}

/**
 * Log message lambdas for the fetch's skip, retry and error cases.
 */
internal class FetchSkipTask(private val fetcher: ConfigFetcher) : () -> String {
    override fun invoke() = "${fetcher.tag} fetchConfig() : No app id, skipping."
}

internal class FetchRetryTask(private val fetcher: ConfigFetcher) : () -> String {
    override fun invoke() = "${fetcher.tag} fetchConfig() : Storage unreadable, will retry later."
}

internal class FetchErrorTask(private val fetcher: ConfigFetcher) : () -> String {
    override fun invoke() = "${fetcher.tag} fetchConfig() : "
}
