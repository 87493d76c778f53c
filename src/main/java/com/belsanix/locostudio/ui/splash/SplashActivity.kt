/*
 * Runs the launch screen. onCreate records launch analytics and may ask once for the notification
 * permission. setObservers then attaches the view model's result observers, stores device facts in
 * AppConstants and starts the sync through onInitialized. navigateNext chooses the next screen
 * from session state, as long as the remote minimum version code is not above 74. onResume and
 * navigateNext both reach showUpdateDialog, and the updateDialogShown flag keeps them from opening
 * a second dialog.
 */
package com.belsanix.locostudio.ui.splash

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.stream.callback.ConnectionCallback
import app.splash.listeners.SplashBaseActivity
import app.splash.listeners.SplashLoginObserver
import app.splash.listeners.SplashMissingInfoObserver
import app.splash.listeners.SplashResultObserver
import app.chat.support.AppConstants
import app.chat.support.EventParams
import app.chat.support.LogAppPropertiesJob
import app.chat.support.SessionManager
import app.chat.support.StudioAnalytics
import app.studio.core.support.canStartStream
import app.studio.core.support.hasPermissions
import app.studio.core.support.localizedString
import app.studio.core.support.openUpdatePage
import com.appsflyer.AppsFlyerLib
import com.belsanix.locostudio.R
import com.belsanix.locostudio.ui.onboarding.IntroActivity
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity
import com.belsanix.locostudio.ui.stream.PermissionActivity
import com.belsanix.locostudio.ui.stream.StreamActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Locale

class SplashActivity : SplashBaseActivity() {

    val viewModel : SplashViewModel by viewModels()

    /**
     * Ends by starting the sync, so a repeat call also calls syncJob. syncJob hands back the
     * existing job while it is active or once tokenResult's first value is true.
     */
    fun setObservers() {
        viewModel.tokenResult.observe(this, SplashLoginObserver(this))
        viewModel.missingInfoResult.observe(this, SplashMissingInfoObserver(this))

        // Finds the release name for the running SDK level by reflection. Each VERSION_CODES
        // constant whose value equals SDK_INT is written to osVersion, so if several share that
        // value the last one in the fields array wins. With no match, osVersion keeps what it
        // held.
        val fields = Build.VERSION_CODES::class.java.fields

        for (i in fields.indices)
        {
            val name = fields[i].name

            var ver = -1
            try {
                // The constants are static, so the receiver object is ignored. If any of the
                // caught failures occurs, ver stays -1, which never equals a real SDK level.
                ver = fields[i].getInt(Any())
            }
            catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
            catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
            catch (e: NullPointerException) {
                e.printStackTrace()
            }

            if (ver == Build.VERSION.SDK_INT) {
                AppConstants.osVersion = name
            }
        }

        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // Falls back to Unknown only when the operator name comes back null.
        AppConstants.carrierName = telephonyManager.networkOperatorName ?: "Unknown"

        val batteryManager =
            getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
        // The safe cast leaves batteryManager null if the service is absent, and then neither
        // isCharging nor batteryLevel is written.
        if (batteryManager != null) {
            // isCharging needs API 23, so on older devices AppConstants.isCharging keeps its
            // earlier value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AppConstants.isCharging = batteryManager.isCharging
            }
            // Stays 50 only when reading the capacity throws; otherwise the reported percentage,
            // for example 87, is stored.
            var batLevel = 50
            try {
                val bm = this@SplashActivity.applicationContext.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            }
            catch (e: Exception) {}

            AppConstants.batteryLevel = batLevel
        }

        // Get current country code
        AppConstants.countryCode = try {
            val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // CDMA phones yield null here, as do a null ISO and any exception, and each of these
            // falls back to the default locale's country. Otherwise the network ISO is uppercased,
            // so in becomes IN.
            if (telephonyManager.phoneType == TelephonyManager.PHONE_TYPE_CDMA)
                null
            else
                telephonyManager.networkCountryIso?.uppercase(Locale.US)
        }
        catch (e: Exception) {
            e.printStackTrace()
            null
        }
            ?: Locale.getDefault().country

        // The observers are in place, so the sync may start.
        onInitialized()
    }

    /**
     * Blocks a second update dialog from onResume or navigateNext; only the dialog's onConnected
     * clears it.
     */
    private var updateDialogShown = false

    override fun getLayoutResId(): Int {
        return R.layout.activity_splash
    }

    /**
     * Created as a field initializer because result launchers must be registered before the
     * activity is started. The user's answer goes to SplashResultObserver.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        SplashResultObserver(this)
    )

    fun showUpdateDialog() {
        if (updateDialogShown) return
        showAlertDialog(
            localizedString(R.string.update_app),
            localizedString(R.string.update_text),
            localizedString(R.string.update),
            null,
            false,
            object : ConnectionCallback {
                // Clearing the flag lets the dialog appear again on the next onResume if the
                // remote minimum is still above 74.
                override fun onConnected() {
                    openUpdatePage()
                    updateDialogShown = false
                }

                override fun onDisconnected() {}
                override fun onFailed() {}
            }
        )
        updateDialogShown = true
    }

    /**
     * Called at the end of setObservers. syncJob returns the existing job while one is active or
     * has already succeeded, so repeat calls start no second sync.
     */
    override fun onInitialized() {
        viewModel.syncJob()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val user = SessionManager.getUser()
        if (user != null) {
            AppsFlyerLib.getInstance().setCustomerUserId(user.uid)
        }

        val preferences = SessionManager.appPreferences
        // appLaunch defaults to true, so first_time is true only until the flag has been stored as
        // false, which means only on the very first launch.
        StudioAnalytics.trackEvent(
            this,
            "studio_app_launch",
            EventParams("first_time", preferences.appLaunch().get(true))
        )
        preferences.appLaunch().set(false)

        StudioAnalytics.setUserIntProperty(
            "studio_app_version_code",
            74
        )

        StudioAnalytics.setUserStringProperty(
            "studio_app_version_name",
            "1.0.73"
        )

        // Runs on GlobalScope, so this job is not tied to the activity and keeps going after
        // finish.
        GlobalScope.launch(block = LogAppPropertiesJob(this))

        // On API 33 and above the prompt is offered at most once, because the flag is stored
        // before asking. When the request is launched, onCreate does not call setObservers, so
        // starting the sync rests on the result callback.
        val notificationRequested = preferences.notificationPermissionRequested().get(false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !notificationRequested) {
            preferences.notificationPermissionRequested().set(true)
            if (ContextCompat.checkSelfPermission(
                    applicationContext, Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS, null)
            } else {
                setObservers()
            }
        } else {
            setObservers()
        }
    }

    override fun onResume() {
        super.onResume()

        // 74 is the version code of this build
        val versionInfo = SessionManager.appConfig()
        // A missing flags object or minimum counts as 1. Only a remote minimum above 74, for
        // example 75, shows the update dialog.
        if ((versionInfo.flags?.minVersionCode ?: 1) > 74) {
            showUpdateDialog()
        }
    }

    /**
     * skip lets a logged-in user whose canStream is not 1 bypass onboarding and go on to the
     * permission check. Every routed branch ends in finish, so Back does not return to the splash.
     * When the minimum is above 74, nothing is started and the update dialog shows instead.
     */
    fun navigateNext(skip: Boolean) {
        val versionInfo = SessionManager.appConfig()
        if ((versionInfo.flags?.minVersionCode ?: 1) <= 74) {
            if (SessionManager.isLoggedIn()) {
                val permission = SessionManager.getUserPermission()
                if ((permission == null || permission.canStream != 1) && !skip) {
                    startActivity(Intent(this, OnBoardingActivity::class.java))
                } else if (hasPermissions(SessionManager.requiredPermissions) && canStartStream()) {
                    val intent = Intent(this, StreamActivity::class.java)
                    intent.putExtra("is_login", false)
                    startActivity(intent)
                } else {
                    val intent = Intent(this, PermissionActivity::class.java)
                    intent.putExtra("is_login", false)
                    startActivity(intent)
                }
            } else {
                startActivity(Intent(this, IntroActivity::class.java))
            }
            finish()
        } else {
            showUpdateDialog()
        }
    }
}
