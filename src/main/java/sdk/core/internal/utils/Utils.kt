/*
 * Static helpers. The enabled check combines the remote config with the stored flag; the rest read
 * the package version, check for the main thread and download an image while blocking.
 */
package sdk.core.internal.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import sdk.core.internal.SdkRegistry
import sdk.core.internal.model.Config
import sdk.core.internal.model.SdkInstance
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The SDK's shared helpers.
 */
object Utils {

    /** On while the instance's storage is enabled and its remote config keeps the app enabled. */
    @JvmStatic
    fun isSdkEnabled(context: Context, sdkInstance: SdkInstance): Boolean =
        sdkInstance.config.isAppEnabled &&
            SdkRegistry.getStorageSet(context, sdkInstance).storage.isEnabled()

    @JvmStatic
    fun getConfig(context: Context): Config {
        // Reads the app's own package; versionCode is the deprecated int form.
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        @Suppress("DEPRECATION")
        return Config(info.versionCode, info.versionName)
    }

    /**
     * A thread without a looper has a null myLooper, so this returns false there.
     */
    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /** Null when the image can't be fetched or decoded. */
    @JvmStatic
    fun getBitmapFromUrl(imageUrl: String): Bitmap? {
        val connection = try {
            URL(imageUrl).openConnection() as HttpURLConnection
        } catch (e: IOException) {
            return null
        }
        return try {
            // Allows ten seconds each to connect and to read.
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            // Only status 200 is decoded; any other status, other 2xx codes included, returns
            // null. decodeStream also returns null for data it can't decode.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) null
            else connection.inputStream.use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            null
        } finally {
            // Runs on every path once the connection has been opened.
            connection.disconnect()
        }
    }
}
