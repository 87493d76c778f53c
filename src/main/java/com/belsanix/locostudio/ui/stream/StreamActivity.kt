/*
 * Home screen activity for streaming. It binds the inflated layout, hands clicks and view-model
 * results to separate handler classes, and fills two most-played app slots from a stored
 * play-count map. onInflated does all setup once the base class supplies the view: remote-config
 * banners, the chat-support client, the shared ping monitor, and a first viewModel.refresh.
 * incrementMostPlayed raises a package's count, re-sorts the map and redraws the slots through
 * refreshMostPlayedList. toggleDisplayService and onRequestPermissionsResult work together to
 * start or stop DisplayService. onResume, onStop and onDestroy share the homeVisited flag and the
 * stored last-shown date to decide whether to request an in-app review.
 */
package com.belsanix.locostudio.ui.stream

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat

import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson

import app.preferences.AppPreferenceKeys
import com.belsanix.locostudio.R
import com.belsanix.locostudio.StudioApp
import app.base.BaseActivity
import app.stream.callback.UserCallback
import com.belsanix.locostudio.data.network.AlitaLogEvent
import com.belsanix.locostudio.data.util.AppData
import com.belsanix.locostudio.data.util.Banner
import com.belsanix.locostudio.data.util.HomeMarketingBanner
import com.belsanix.locostudio.databinding.ActivityStreamBinding
import alita.LogCallback
import alita.RetrofitClient
import com.belsanix.locostudio.service.DisplayService
import app.stream.handlers.StreamStateObserver
import app.streaming.capture.PingMonitor
import app.chat.listeners.AppListAdapter
import app.chat.support.AppUtils
import com.belsanix.locostudio.util.ReviewCallback
import com.belsanix.locostudio.util.ReviewCompleteListener
import app.chat.support.ReviewRequestListener
import app.chat.support.SessionManager
import app.chat.support.StudioAnalytics

import app.stream.handlers.ActivityResultHandler
import app.stream.handlers.BannerDashboardClickListener
import app.stream.handlers.BannerTypeToken
import app.stream.handlers.DrawOverPermissionObserver
import app.stream.handlers.HelpSupportClickListener
import app.stream.handlers.HowToEarnClickListener
import app.stream.handlers.LiveCheckFailureObserver
import app.stream.handlers.MissingInfoObserver
import app.stream.handlers.MostPlayedFirstClick
import app.stream.handlers.MostPlayedSecondClick
import app.stream.handlers.OpenPreviewClick
import app.stream.handlers.ProfileOpenClick
import app.stream.handlers.ProfileSheetClick
import app.stream.handlers.ProgressVisibilityObserver
import app.stream.handlers.SortByValueComparator
import app.stream.handlers.StartStreamObserver
import app.stream.handlers.StreamActivityBase
import app.stream.handlers.StreamBannerClick
import app.stream.handlers.StreamDefaultsObserver
import app.stream.handlers.StreamListObserver
import app.stream.handlers.StreamNowObserver
import app.stream.handlers.StreamPermissionObserver
import app.stream.handlers.StreamSetupClick
import app.stream.handlers.StreamStartClick
import app.stream.handlers.StreamStartObserver
import io.verloop.sdk.Verloop
import io.verloop.sdk.VerloopConfig

import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.Locale

class StreamActivity : StreamActivityBase(), UserCallback {
    companion object{
        /**
         * Request code passed to AppUtils.requestPermission for notifications.
         * onRequestPermissionsResult checks for it only when a grant fails, to decide whether to
         * show the rationale dialog.
         */
        private const val NOTIFICATION_PERMISSION_REQUEST_CODE = 178
    }

    /**
     * Registered as a property initializer, so registration happens while the activity is being
     * constructed, before it starts, as registerForActivityResult requires. The result is handled
     * by StreamStartObserver.
     */
    @JvmField val pickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), StreamStartObserver(this))

    /**
     * The result of the settings screen is handled by DrawOverPermissionObserver.
     */
    @JvmField val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DrawOverPermissionObserver(this))

    /**
     * General-purpose launcher whose results go to ActivityResultHandler.
     */
    @JvmField val intentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this))

    /**
     * Chat-support client. It is built at the end of onInflated and stays null before that.
     */
    var streamClient: Verloop? = null
    /**
     * Assigned first thing in onInflated. Reading it earlier, for example from
     * refreshMostPlayedList or onUserLoaded, throws UninitializedPropertyAccessException.
     */
    lateinit var activityStreamBinding: ActivityStreamBinding
    var isFirstLaunch = true
    val viewModel by viewModels<StreamViewModel>()
    @JvmField var adapter: AppListAdapter? = null
    /**
     * Set by onUserLoaded, which also writes its name and package to the deep-link store, and
     * cleared by onLogout.
     */
    @JvmField var selectedApp: AppData? = null
    var homeVisited: Boolean = false // Set by the review callback; rating state is reset on stop and destroy

    /**
     * Returns null when the app or its package name is null. It also returns null when the package
     * manager has no launch intent for that package.
     */
    fun getLaunchIntent(app: AppData?): Intent?{
        return if(app != null) {
            app.packageName?.let { packageManager.getLaunchIntentForPackage(it) }
        } else{
            null
        }
    }

    /**
     * Copies the entries into a list, sorts them with SortByValueComparator, and rebuilds a
     * LinkedHashMap so that iteration follows the sorted order. List sorting is stable, so entries
     * with equal values keep their input order, and the input map is left as it was.
     */
    fun <K, V> sortByValueDescending(unsortedMap: Map<K, V>): Map<K, V> {
        val list = LinkedList(unsortedMap.entries)
        list.sortWith(SortByValueComparator)
        val result = LinkedHashMap<K, V>()
        for (entry in list) {
            result[entry.key] = entry.value
        }
        return result
    }

    /**
     * With notification permission, a running DisplayService is stopped; otherwise the view model
     * toggles the stream. Without the permission, it is requested instead, and
     * onRequestPermissionsResult calls back here once everything is granted.
     */
    fun toggleDisplayService() {
        if(AppUtils.hasPermission(this, SessionManager.PERMISSION_NOTIFICATION)){
            val running = AppUtils.isServiceRunning(this)
            if(running){
                stopService(Intent(this, DisplayService::class.java))
            }else{
                viewModel.toggleStream()
            }
            // running was read before the stop or toggle, so the notification is cancelled only on
            // the branch that asked the view model to toggle.
            if(!running){
                (getSystemService(NOTIFICATION_SERVICE) as? NotificationManager)?.cancel(12345)
            }
        }else{
            AppUtils.requestPermission(this, SessionManager.PERMISSION_NOTIFICATION, NOTIFICATION_PERMISSION_REQUEST_CODE)
        }
    }

    /**
     * Example: with {a=3} stored, incrementMostPlayed("b") stores {a=3, b=1} after sorting, and a
     * later call with "a" makes a=4. When nothing is stored, a new map with the package at 1 is
     * written. Both paths end by redrawing the slots.
     */
    fun incrementMostPlayed(packageName: String) {
        var updated = false
        if(SessionManager.getDeepLinkStore().getMostPlayedStore().get() != null){
            val currentData = SessionManager.getDeepLinkStore().getMostPlayedStore().get()
            if(currentData != null){
                updated = true
                val oldValue = currentData[packageName]
                var newValue = 1
                if(oldValue != null){
                    newValue = oldValue+1
                }
                currentData[packageName] = newValue
                val sortedMap = sortByValueDescending(currentData)
                // The cast holds because sortByValueDescending always builds a LinkedHashMap.
                SessionManager.getDeepLinkStore().getMostPlayedStore().set(sortedMap as LinkedHashMap<String, Int>)
            }
        }
        if(!updated){
            // mutableMapOf is backed by a LinkedHashMap in the standard library, so the safe cast
            // gives the map itself.
            val newSet = mutableMapOf<String,Int>()
            newSet[packageName] = 1
            SessionManager.getDeepLinkStore().getMostPlayedStore().set(newSet as? LinkedHashMap<String, Int>)
        }
        refreshMostPlayedList()
    }
    /**
     * Hides the section when the stored map is null or empty. Otherwise it resolves each package
     * in sorted order and skips any that fail to resolve. The first two resolved apps fill mp1 and
     * mp2. Example: {x=5 (not installed), y=3, z=2} puts y in mp1 and z in mp2. Apps after the
     * second are added to data but drawn in no slot.
     */
    fun refreshMostPlayedList() {
        val list = SessionManager.getDeepLinkStore().getMostPlayedStore().get()
        if (list.isNullOrEmpty()) {
            AppUtils.hideView(activityStreamBinding.mostPlayedLayout)
        } else {
            val sortedMap = sortByValueDescending(list)
            AppUtils.showView(activityStreamBinding.mostPlayedLayout)
            val data = mutableListOf<AppData>()
            // index counts only the apps that could be resolved
            var index = 0
            for (entry in sortedMap.entries) {
                var app: AppData?
                try {
                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed, which sends that entry to the catch block.
                    val applicationInfo = packageManager.getPackageInfo(entry.key, 0).applicationInfo
                    val name = applicationInfo.loadLabel(packageManager).toString()
                    val icon = applicationInfo.loadIcon(packageManager)
                    val packageName = applicationInfo.packageName
                    app = AppData(name, icon, packageName, false)
                } catch (e: PackageManager.NameNotFoundException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    // The event carries the package name and the user id, or "N/A" when no user is
                    // signed in.
                    var eventProperties = hashMapOf<String, Any>(
                            "package_name" to entry.key,
                            "user_id" to (SessionManager.getUser()?.uid ?: "N/A")
                        )
                    app = null
                    // Any exception while building or sending the log event is caught, so the loop
                    // goes on to the next package.
                    try {
                        val ev = AlitaLogEvent("package_not_found", null, "")
                        ev.addProperties(eventProperties)
                        val client = RetrofitClient.getInstance()
                        // The event is enqueued only when it has a name. LogCallback receives the
                        // asynchronous response.
                        if (!ev.isEventNameEmpty()) {
                            client.api.send(ev.array).enqueue(LogCallback())
                        }
                    } catch (ex: Exception) {

                    }
                    FirebaseCrashlytics.getInstance().log(entry.key)
                }
                // Each unresolved package shows its own toast, so two missing packages give two
                // toasts.
                if (app == null) {
                    Toast.makeText(this, "Problem launching selected application", Toast.LENGTH_SHORT).show()
                    continue
                }
                data.add(app)
                // index grows only after an app is added, so data[index] is always the app just
                // added. The click listeners receive the whole data list.
                if (index == 0) {
                    AppUtils.showView(activityStreamBinding.mp1.root)
                    activityStreamBinding.mp1.title.text = data[index].name
                    activityStreamBinding.mp1.icon.setImageDrawable(data[index].icon)
                    activityStreamBinding.mp1.root.setOnClickListener(MostPlayedFirstClick(this,data))
                }
                if (index == 1) {
                    AppUtils.showView(activityStreamBinding.mp2.root)
                    activityStreamBinding.mp2.title.text = data[1].name
                    activityStreamBinding.mp2.icon.setImageDrawable(data[1].icon)
                    activityStreamBinding.mp2.root.setOnClickListener(MostPlayedSecondClick(this,data))
                }
                index++
            }
        }
    }

    /**
     * UserCallback entry point. It records the chosen app in memory and in the deep-link store,
     * tracks the choice, and hides the selection markers on both most-played slots.
     */
    override fun onUserLoaded(appData: AppData) {
        selectedApp = appData
        val deepLinkStore = SessionManager.getDeepLinkStore()
        deepLinkStore.getSelectedApp().set(selectedApp?.name)
        deepLinkStore.getSelectedAppPackage().set(selectedApp?.packageName)
        StudioAnalytics.trackGameSelected(this, appData.name, appData.packageName, false)
        AppUtils.makeInvisible(activityStreamBinding.mp1.selected)
        AppUtils.makeInvisible(activityStreamBinding.mp2.selected)
    }

    override fun onLogout() {
        selectedApp = null
    }

    /**
     * Runs with the inflated layout. The binding must be assigned before anything else, because
     * every later step, including refreshMostPlayedList, reads it.
     */
    override fun onInflated(inflatedView: View) {
        activityStreamBinding = ActivityStreamBinding.bind(inflatedView)

        activityStreamBinding.userImage.let { AppUtils.loadAvatar(it, SessionManager.getUser()?.avatar) }

        activityStreamBinding.startStreamBtn.setOnClickListener(StreamStartClick(this))
        activityStreamBinding.overlay.setOnClickListener(OpenPreviewClick(this))
        activityStreamBinding.userImage.setOnClickListener(ProfileSheetClick(this))
        activityStreamBinding.streamerProfileCta.setOnClickListener(ProfileOpenClick(this))

        val jsonData = FirebaseRemoteConfig.getInstance().getString("home_banner")

        // If parsing the home_banner config gives null, Banner.defaultConfig supplies the content.
        var homeBanner = Gson().fromJson<Banner>(jsonData, BannerTypeToken().type)
        if (homeBanner == null) {
            homeBanner = Banner.defaultConfig()
        }
        // banner is nullable in the binding, so the view is absent from some layout variants. When
        // it is absent, this whole block is skipped, including the dashboard and studio support
        // click listeners.
        activityStreamBinding.banner?.let { banner ->

            AppUtils.setVisible(banner.root, homeBanner.shouldVisible)

            activityStreamBinding.streamerDashboardCta?.setOnClickListener(BannerDashboardClickListener(this,homeBanner))
            banner.titleText?.text = homeBanner.title
            banner.descriptionText?.text = homeBanner.desc

            activityStreamBinding.studioSupport.setOnClickListener(HelpSupportClickListener(this));

            banner.root?.setOnClickListener(HowToEarnClickListener(this))

        }

        // The IRL tile's visibility follows the studio_irl_enable remote-config flag, and its
        // selection marker starts hidden.
        activityStreamBinding.irlView?.let{
            AppUtils.setVisible(it.root, FirebaseRemoteConfig.getInstance().getBoolean("studio_irl_enable"))
            it.title.text = AppUtils.getString(this,R.string.irl_mode)
            it.icon.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_irl)!!)
            activityStreamBinding.irlView?.let {c-> AppUtils.hideView(c.selected) }
            it.root.setOnClickListener(StreamSetupClick(this,it))
        }

        val app = application as StudioApp

        // Every observer here is tied to this activity's lifecycle. It receives updates only while
        // the activity is started and is removed on destroy.
        app.stringLiveData.observe(this, StreamNowObserver(this))

        viewModel.streamDataResult.observe(this, StreamDefaultsObserver(this))
        viewModel.permissionResult.observe(this, StreamPermissionObserver(this))
        viewModel.appsResult.observe(this, StreamListObserver(this))
        viewModel.missingInfoResult.observe(this, MissingInfoObserver(this))

        viewModel.liveCheckFailed.observe(this, LiveCheckFailureObserver(this))
        viewModel.isRefreshing.observe(this, ProgressVisibilityObserver(this))
        viewModel.isStarted.observe(this, StartStreamObserver(this))
        viewModel.streamState.observe(this, StreamStateObserver(this))

        StudioAnalytics.initUserAttributesOnce(this)
        StudioAnalytics.updateUserProperties()

        refreshMostPlayedList()

        // With no signed-in user, phone, name and email stay null, the user_uid field is an empty
        // string, and the client id comes from SessionManager.getAppsFlyerEvents instead of the
        // uid.
        val user = SessionManager.getUser()
        val config = VerloopConfig(
            "YOUR_APP_ID",
            user?.uid ?: SessionManager.getAppsFlyerEvents()
        )
        config.userPhone = if (user != null) user.phone else null
        config.userName = if (user != null) user.username else null
        config.customFields.add(config.customField("user_uid", user?.uid ?: "", 0))
        config.customFields.add(config.customField("app_version_code", "74", 0))
        config.customFields.add(config.customField("app_version_name", "1.0.73", 0))
        config.customFields.add(config.customField("source", "studio_home", 0))
        config.userEmail = if (user != null) user.email else null
        config.flag = false
        config.apiKey = "YOUR_API_KEY"
        config.callbackValue = AppPreferenceKeys.callbackValue
        streamClient = Verloop(this, config)

        // The marketing banner is shown only when the parsed object is non-null and enabled is
        // exactly true. Otherwise the banner view is left as the layout defines it.
        val marketingBanner = Gson().fromJson(
            FirebaseRemoteConfig.getInstance().getString("studio_home_marketing_banner"),
            HomeMarketingBanner::class.java
        )
        if (marketingBanner != null && marketingBanner.enabled == true) {
            AppUtils.showView(activityStreamBinding.marketingBanner)
            AppUtils.loadImage(
                activityStreamBinding.marketingBanner,
                marketingBanner.bannerUrl,
                false,
                R.drawable.ic_broken_image
            )
            activityStreamBinding.marketingBanner.setOnClickListener(StreamBannerClick(this,marketingBanner))
        }
        val context = applicationContext
        // The monitor is shared through DisplayService's static field and is created only once,
        // with the application context, so the shared object does not reference this activity.
        // pingMonitor(false) runs on every inflation.
        if (DisplayService.streamer == null) {
            DisplayService.streamer = PingMonitor(context, true, DisplayService.analytics)
        }
        DisplayService.streamer?.pingMonitor(false)
        // Called last, so all the observers above are registered before refreshed results arrive.
        viewModel.refresh(context)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_stream
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var allGranted = 0
        // An empty result array, which Android delivers when the request is interrupted, leads to
        // no action.
        if (grantResults.isNotEmpty()) {
            for (grantResult in grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    allGranted += 1
                }
            }
            // The display service is toggled when every permission in this request (the home asks
            // for notifications alone) came back granted, whatever the request code.
            if (allGranted == grantResults.size) {
                toggleDisplayService()
            } else if (requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE) {
                // On a denial of the notification request, the rationale check is made against the
                // permissions asked for. Below API 23 the check is treated as true, so no rationale
                // dialog is shown there.
                val shouldShowRationale = when(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    true -> permissions.any { shouldShowRequestPermissionRationale(it) }
                    false -> true
                }
                // After a denial, a false rationale flag usually means the system will not prompt
                // again, so the app shows its own explanation.
                if (!shouldShowRationale) {
                    showPermissionRationale(AppUtils.getString(this, R.string.needed_feature))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Built on every resume. Its callback sets homeVisited, which onStop and onDestroy read to
        // record that the review was shown.
        val reviewRequestListener = ReviewRequestListener(this, "home", object : ReviewCallback {
            override fun onReviewShown() {
                homeVisited = true
            }
        })
        // The review is requested only if rating is enabled, the stored last-shown date is not
        // today, the rating map has an entry for this listener's screen name, and the activity is
        // started.
        if (FirebaseRemoteConfig.getInstance().getBoolean("is_rating_enabled")) {
            val alitaScreen = SessionManager.getPreferenceKeys().getLastRatingShownTime().get()
            var date: Date? = null
            // An empty stored value or a parse that returns null leads straight to the request.
            // Otherwise also assigns date, so isToday runs only on a parsed value. Example: a
            // stored date equal to today's dd/MM/yyyy string skips the request.
            if (alitaScreen.isNullOrEmpty() || SimpleDateFormat(
                    "dd/MM/yyyy",
                    Locale.ENGLISH
                ).parse(alitaScreen)?.also { date = it } == null || !DateUtils.isToday(date!!.time)
            ) {
                val ratingMap = SessionManager.getPreferenceKeys().getShowRating().get()
                if (ratingMap != null && ratingMap.ratingInfoMap != null && !ratingMap.ratingInfoMap!!.isEmpty()) {
                    if (ratingMap.ratingInfoMap!![reviewRequestListener.screenName] != null&&
                        reviewRequestListener.activity is BaseActivity
                                && (reviewRequestListener.activity as BaseActivity).isStarted) {
                            // Uses the application context when one is available, falling back to
                            // the activity. The outcome of the review flow goes to
                            // ReviewCompleteListener.
                            reviewRequestListener.reviewManager = ReviewManagerFactory.create(if (reviewRequestListener.activity.applicationContext != null) reviewRequestListener.activity.applicationContext else reviewRequestListener.activity)
                            reviewRequestListener.reviewManager?.requestReviewFlow()
                                ?.addOnCompleteListener(ReviewCompleteListener(reviewRequestListener))

                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Once a review was shown, today's date is stored and the rating map is cleared. The next
        // onResume then finds today's date or a null map and does not ask again.
        if (homeVisited) {
            val dateTime = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(Date())
            SessionManager.getPreferenceKeys().getLastRatingShownTime().set(dateTime)
            SessionManager.getPreferenceKeys().getShowRating().set(null)
        }
    }

    override fun onDestroy() {
        // Repeats the onStop write before the base class tears down.
        if (homeVisited) {
            val dateTime = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(Date())
            SessionManager.getPreferenceKeys().getLastRatingShownTime().set(dateTime)
            SessionManager.getPreferenceKeys().getShowRating().set(null)
        }
        super.onDestroy()
    }
}
