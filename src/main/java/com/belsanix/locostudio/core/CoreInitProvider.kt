/*
 * Uses a content provider as a startup hook: Android creates providers before
 * Application.onCreate, so onCreate saves this instance in INSTANCE for static access. The query,
 * insert, update, delete and getType methods return only null or 0. Each lazy property builds its
 * value once, the first time it is read. The three preference properties return dynamic proxies
 * that send every interface call to a PreferenceHandler bound to its own SharedPreferences file.
 * Every factory needs the provider's context, so these properties can only be read after the
 * provider has been created.
 */
package com.belsanix.locostudio.core

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.google.gson.GsonBuilder
import analytics.DeviceIdentity
import app.stream.session.SessionConstants
import app.preferences.AppPreferenceKeys as DevicePreferenceContract
import app.preferences.AccessTokenPreference as LocoV2PreferenceContract
import app.preferences.UserPreferenceKeys as UserPreferenceContract
import app.chat.support.PreferenceHandler
import java.lang.reflect.Proxy

class CoreInitProvider : ContentProvider() {

    companion object {
        /**
         * Reading this before the provider's onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var INSTANCE: CoreInitProvider

        @JvmStatic
        fun getInstance() = INSTANCE
    }

    /**
     * By default Kotlin's lazy synchronises, so each factory runs at most once per provider, even
     * when called from several threads.
     */
    val appIdentifier: Lazy<String> = lazy(AppIdentifierProvider())
    val packageName: Lazy<String> = lazy(PackageNameProvider())
    val userPreferences: Lazy<UserPreferenceContract> = lazy(UserPreferenceProxyFactory())
    val devicePreferences: Lazy<DevicePreferenceContract> = lazy(DevicePreferenceProxyFactory())
    val locoPreferences: Lazy<LocoV2PreferenceContract> = lazy(LocoPreferenceProxyFactory())


    override fun onCreate(): Boolean {
        INSTANCE = this
        return false
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    private inner class UserPreferenceProxyFactory : () -> UserPreferenceContract {
        override fun invoke(): UserPreferenceContract {
            // Proxy.newProxyInstance sends every call on the contract interface to the handler,
            // which reads and writes the IvoryUserPref file using a default Gson.
            val classLoader = UserPreferenceContract::class.java.classLoader
            val interfaces = arrayOf<Class<*>>(UserPreferenceContract::class.java)
            val gsonBuilder = GsonBuilder().create()
            val handler = PreferenceHandler(
                gsonBuilder,
                context!!.getSharedPreferences("IvoryUserPref", Context.MODE_PRIVATE)
            )
            return Proxy.newProxyInstance(
                classLoader,
                interfaces,
                handler
            ) as UserPreferenceContract
        }

    }

    private inner class DevicePreferenceProxyFactory : () -> DevicePreferenceContract {
        override fun invoke(): DevicePreferenceContract {
            val classLoader = DevicePreferenceContract::class.java.classLoader
            val interfaces = arrayOf<Class<*>>(DevicePreferenceContract::class.java)
            val gsonBuilder = GsonBuilder().create()
            val handler = PreferenceHandler(
                gsonBuilder,
                context!!.getSharedPreferences("IvoryDevicePref", Context.MODE_PRIVATE)
            )
            return Proxy.newProxyInstance(
                classLoader,
                interfaces,
                handler
            ) as DevicePreferenceContract
        }
    }

    private inner class LocoPreferenceProxyFactory : () -> LocoV2PreferenceContract {
        override fun invoke(): LocoV2PreferenceContract {
            val classLoader = LocoV2PreferenceContract::class.java.classLoader
            val interfaces = arrayOf<Class<*>>(LocoV2PreferenceContract::class.java)
            val gsonBuilder = GsonBuilder().create()
            val handler = PreferenceHandler(
                gsonBuilder,
                context!!.getSharedPreferences("Kbctrivia.LocoApplication", Context.MODE_PRIVATE)
            )
            return Proxy.newProxyInstance(
                classLoader,
                interfaces,
                handler
            ) as LocoV2PreferenceContract
        }
    }


    private inner class AppIdentifierProvider : () -> String {
        override fun invoke(): String {
            val context = getContext()!!
            // A process-wide instanceId that is already set wins. Otherwise the DeviceIdentity
            // singleton is created if needed, and its deviceId is copied into SessionConstants for
            // later callers.
            return SessionConstants.instanceId ?: run {
                if (DeviceIdentity.instance == null) {
                    DeviceIdentity.instance = DeviceIdentity(context)
                }
                SessionConstants.instanceId =
                    if (DeviceIdentity.instance != null) DeviceIdentity.deviceId else null
                // This return leaves invoke itself, not just run. The fallback literal is not
                // stored in instanceId, but lazy still caches it for this property.
                return SessionConstants.instanceId ?: "unkown"

            }
        }

    }

    private inner class PackageNameProvider : () -> String {
        override fun invoke(): String {
            // This reads the application context's package name, so the result does not depend on
            // which component triggered the lazy read.
            return getContext()!!.applicationContext.packageName
        }
    }
}
