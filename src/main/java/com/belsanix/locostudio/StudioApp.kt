/*
 * Starts the app's third-party services when the process starts and keeps two pieces of state for
 * the rest of the app: a startup status message and the latest deep-link value. onCreate first
 * runs StudioInitCoroutine and a background check that posts its result to stringLiveData. It then
 * starts AppsFlyer, builds MoEngage, creates notification channels from Remote Config before
 * MoEngage is initialised, reports install versus update, and finally stores the day count that
 * the next launch reads. Remote Config, Amplitude and the Facebook SDK each have their own setup
 * method for other code to call.
 */
package com.belsanix.locostudio

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.moengage.core.MoEngage
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.config.LogConfig
import com.moengage.core.config.NotificationConfig
import com.moengage.core.model.AppStatus
import com.moengage.firebase.MoEFireBaseHelper
import app.chat.support.AppUtils
import app.di.BaseApplication
import app.di.DeepLinkHandler
import app.di.FcmEventListener as TokenListener
import app.di.NotificationSetup as AppDefaults
import app.di.StudioInitCoroutine
import com.amplitude.api.Amplitude
import com.facebook.FacebookSdk
import com.belsanix.locostudio.utils.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import com.belsanix.locostudio.data.core.NotificationChannel as StudioNotificationChannel

class StudioApp : BaseApplication() {

    /**
     * Receives one message from the coroutine in onCreate, posted from a background thread, so
     * observers see it only after that check has finished.
     */
    val stringLiveData: MutableLiveData<String> = MutableLiveData<String>()

    /** The latest AppsFlyer deep-link value (DeepLinkHandler). */
    @JvmField
    val deepLinkData: MutableLiveData<String> = MutableLiveData<String>()

    companion object {
        const val DEFAULT_CODE: Int = 0
    }

    override fun onCreate() {
        super.onCreate()
        // Runs before anything else in onCreate and is called directly, so it completes on the
        // main thread before the AppsFlyer and MoEngage setup below.
        StudioInitCoroutine(this).invokeSuspend()
        CoroutineScope(Dispatchers.Default).launch {
            // The first value of the pair is a success flag and the second an optional message; on
            // failure with no message a fixed text is posted instead.
            val abe = isValidSkuAbe()
            stringLiveData.postValue(
                if (!abe.first) {
                    if (abe.second == null) {
                        "Library Error and Pack List isn't there"
                    } else {
                        abe.second
                    }
                } else {
                    "Pack List is there and Library initialized"
                }
            )
        }
        // AF Code
        val conversionListener: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
                for (attrName in conversionData.keys) Log.d(
                    LoggerTag.TAG,
                    "Conversion attribute: " + attrName + " = " + conversionData[attrName]
                )
                // A missing key becomes the string "null", which matches neither branch, so
                // nothing is logged for it; the listener only logs and does not change any state.
                val status = conversionData["af_status"].toString()
                if (status == "Non-organic") {
                    if (conversionData["is_first_launch"].toString() == "true") {
                        Log.d(LoggerTag.TAG, "Conversion: First Launch")
                    } else {
                        Log.d(LoggerTag.TAG, "Conversion: Not First Launch")
                    }
                } else if (status == "Organic") {
                    Log.d(LoggerTag.TAG, "Conversion: Organic")
                }
            }

            override fun onConversionDataFail(errorMessage: String) {
                Log.d(LoggerTag.TAG, "error getting conversion data: $errorMessage")
            }

            override fun onAppOpenAttribution(attributionData: Map<String, String>) {
                for (attrName in attributionData.keys) Log.d(
                    LoggerTag.TAG, "onAppOpenAttribution: attribute: " + attrName + " = " +
                            attributionData[attrName]
                )
            }

            override fun onAttributionFailure(errorMessage: String) {
                Log.d(LoggerTag.TAG, "error onAttributionFailure : $errorMessage")
            }
        }
        val appsFlyer = AppsFlyerLib.getInstance()
        // Passing false lets tracking start without waiting for a customer user ID, so init and
        // start run right away.
        appsFlyer.waitForCustomerUserId(false)
        appsFlyer.init(getString(R.string.appsflyer_key), conversionListener, this)
        appsFlyer.start(this)
        appsFlyer.subscribeForDeepLink(DeepLinkHandler(this))

        val config = NotificationConfig(
            R.drawable.ic_stat_trans,
            R.drawable.ic_notification,
            R.color.colorPrimary,
            true,
            true,
            true
        )

        val moEngage = MoEngage.Builder(this, AppUtils.resolveString(this, R.string.moengage_key))
            .configureLogs(LogConfig(5, false))
            .configureNotificationMetaData(config)
            .build()
        // Only a NullPointerException is caught and sent to Crashlytics, so startup goes on to
        // MoEngage; any other exception still stops onCreate.
        try {
            createNotificationChannels()
        } catch (e: NullPointerException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        MoEngage.initialiseDefaultInstance(moEngage)
        // A single listener object gets both push-token updates and push messages that MoEngage
        // does not handle itself.
        val pushListener = TokenListener(this)
        MoEFireBaseHelper.getInstance().addTokenListener(pushListener)
        MoEFireBaseHelper.getInstance().addNonMoEngagePushListener(pushListener)

        // This reads the value before it is written at the end of onCreate. On the very first run
        // it is unset, so the default 0 gives INSTALL; after that it is at least 1, which gives
        // UPDATE.
        val appStatus = if (Preferences.devicePreferences.appInstalledDays().get(0) == 0) {
            AppStatus.INSTALL
        } else {
            AppStatus.UPDATE
        }
        MoEAnalyticsHelper.setAppStatus(this, appStatus)

        applicationContext
        val devicePreferences = Preferences.devicePreferences
        val installedTimePreference = devicePreferences.appInstalledTime()
        val appInstalledTime = installedTimePreference.get(System.currentTimeMillis())
        // For example, 3 days and 2 hours since install gives 3. Less than a day gives 0, which is
        // saved as 1, so a stored count of 0 only exists before the first run finishes.
        val daysSinceInstall =
            TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - appInstalledTime).toInt()
        devicePreferences.appInstalledDays().set(if (daysSinceInstall != 0) daysSinceInstall else 1)
    }

    private fun createNotificationChannels() {
        val type = object : TypeToken<List<StudioNotificationChannel>>() {}.type
        // If the Remote Config JSON fails to parse or parses to null, the bundled default channel
        // list is used.
        val channels: List<StudioNotificationChannel> = try {
            Gson().fromJson<List<StudioNotificationChannel>>(
                FirebaseRemoteConfig.getInstance().getString("studio_notif_channels"),
                type
            ) ?: AppDefaults.notificationChannels
        } catch (e: Exception) {
            AppDefaults.notificationChannels
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            // The system's channel list is only read on API 26 and up. On API 24–25 existingIds
            // stays null, so every configured channel counts as new.
            val existingIds = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager?.notificationChannels?.map { it.id }
            } else {
                null
            }
            val configuredIds = channels.map { it.id }
            existingIds?.filter { !configuredIds.contains(it) }
            // Channels that are configured but not yet present on the device
            val newIds = configuredIds.filter { !(existingIds != null && existingIds.contains(it)) }
            // The index 0 always matches, because every id in newIds came from channels. If an id
            // is listed twice in the config, both copies pass through.
            val newChannels = newIds.map { id -> channels.filter { id == it.id }[0] }
            AppDefaults.createNotificationChannels(this, newChannels)
        }
        // On API 33 and up this channel is created on every launch. Android keeps the user's
        // settings for a channel id that already exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    "push_notification",
                    "Regarding push notifications",
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        }
    }

    /** Remote Config: the shipped values become active (no server). */
    fun setRemoteConfig() {
        // The returned Task is not awaited, so code that reads config right after this call may
        // still see the values from before.
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
    }

    /** Amplitude takes events only once initialised with the project key. */
    fun provideAmplitude() {
        // Initialisation and foreground tracking are chained, so session tracking is tied to this
        // application.
        Amplitude.getInstance().initialize(this, getString(R.string.amplitude_key)).enableForegroundTracking(this)
    }

    /**
     * The Facebook SDK, before StudioAnalytics uses AppEventsLogger; its domain is the app's setting
     * (R.string.facebook_domain).
     */
    fun provideZSdk() {
        // The id, token and domain are set before sdkInitialize so that initialisation picks them
        // up.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id))
        FacebookSdk.setClientToken(getString(R.string.facebook_client_token))
        FacebookSdk.setFacebookDomain(getString(R.string.facebook_domain))
        FacebookSdk.sdkInitialize(this)
    }
}
