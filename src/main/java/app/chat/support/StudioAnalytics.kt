/*
 * Builds analytics events for the streaming studio and sends them to several SDKs. Every
 * Context.trackEvent call first merges user and platform properties through withCommonProperties.
 * It then logs to Amplitude only when the shared eventThrottle allows it, and to the secondary
 * SDK, AppsFlyer and the Facebook event logger only when the name is in secondaryEvents or
 * appsFlyerEvents. The stream helpers read the same preview, bitrate and store values and differ
 * mainly in event name and a few keys. User identity goes to Amplitude as Identify user properties
 * and to MoEngage as user attributes, either once per stored flag or on every sync, while the
 * StudioAnalytics object re-exposes these functions as static members and holds the time of the
 * last connection-low warning.
 */
package app.chat.support

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.chat.AppChannels
import analytics.RequestThrottleCache
import app.stream.model.LoginProvider
import com.amplitude.api.Amplitude
import com.amplitude.api.Identify
import com.appsflyer.AppsFlyerLib
import com.facebook.appevents.AppEventsLogger
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.internal.CoreController
import core.thread.Task
import sdk.core.internal.SdkInstanceManager
import sdk.core.internal.model.data.attribute.Attribute
import sdk.core.internal.model.data.attribute.AttributeType
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * One cache shared by every trackEvent call. It gates only the Amplitude send, so an event it
 * blocks still reaches the other SDKs whose lists name it.
 */
val eventThrottle = RequestThrottleCache()
/**
 * Checked twice in trackEvent, once for AppsFlyer and once for the Facebook event logger, so both
 * receive exactly these names.
 */
val appsFlyerEvents = listOf("studio_app_launch", "studio_login", "studio_streaming_start")
/**
 * Names forwarded to the secondary SDK. studio_app_launch and studio_streaming_start are in both
 * lists and reach every sink, while studio_login reaches only AppsFlyer and Facebook.
 */
val secondaryEvents = listOf(
    "studio_app_launch",
    "studio_chat_load_failed",
    "studio_game_select",
    "studio_stream_camera_toggle",
    "studio_stream_pause_toggle",
    "studio_streaming_end",
    "studio_streaming_start",
    "studio_edit_stream_setup",
    "studio_enter_phone_number",
    "studio_login_prompt_open"
)


/**
 * Adds platform, streamer fields and language to the event properties and returns the object to
 * send. A given object is changed in place by put and returned, and null yields a new one. Each
 * streamer key is set only when the current user has that value.
 */
fun withCommonProperties(props: JSONObject?): JSONObject {
    // Language is the stored stream default's label, or english when any link of that chain is
    // null.
    val defaultLang = SessionManager.deepLinkStore.streamDefault()?.get()
        ?.languageObject?.label ?: "english"
    // A new object gets the language first, a given one gets it last
    val json = props ?: JSONObject().put("language", defaultLang)
    json.put("platform", "studio_app")
    json.put("app-platform", "studio_app")
    SessionManager.currentUser()?.userType?.let { json.put("streamer_type", it) }
    SessionManager.currentUser()?.streamerCategory?.let { json.put("streamer_category", it) }
    SessionManager.currentUser()?.username?.let { json.put("streamer_name", it) }
    SessionManager.currentUser()?.uid?.let { json.put("streamer_id", it) }
    // put replaces an existing key, so a caller's own language is overwritten. For example,
    // {"language":"hindi"} leaves with the stored label or english.
    if (props != null) {
        json.put("language", defaultLang)
    }
    return json
}

/**
 * Identify the current user at the main analytics client.
 */
fun identifyUser() {
    // Without a signed-in uid nothing changes, and Amplitude keeps whatever user id it already
    // had.
    val userId = SessionManager.currentUser()?.uid ?: return
    Amplitude.getInstance().setUserId(userId)
}

/**
 * Returns the keys the user has enabled. With no saved notification settings, every known app
 * channel id counts as subscribed.
 */
fun getSubscribedChannels(): List<String> {
    val pref = SessionManager.deepLinkStore.notificationSettings().get()
    return if (pref != null) {
        val manager = pref.notificationPreferences
        val funId = manager.filter { it.value.enabled }.keys.toList()
        funId
    } else {
        AppChannels.getChannels().map { it.id }
    }
}

/**
 * Returns null when no notification settings were saved, so callers can leave the attribute out.
 * Otherwise it returns the disabled channel keys.
 */
fun getUnsubscribedChannels(): List<String>? {
    val pref = SessionManager.deepLinkStore.notificationSettings().get()

    val channels = if (pref != null) {
        val manager = pref.notificationPreferences
        val notSpecified = manager.filter { !it.value.enabled }.keys.toMutableList()

        // An empty result is replaced by one placeholder entry, so a user with saved settings
        // never yields an empty list. For example, all channels enabled gives
        // [do_not_select_this].
        if (notSpecified.isEmpty()) {
            notSpecified.add("do_not_select_this")
        }
        notSpecified
    } else {
        null
    }
    return channels
}

/**
 * Send event to all configured third-party platforms.
 */
fun Context.trackEvent(eventName: String, properties: EventParams? = null) {
    // Every sink below reads this same merged object.
    val props = withCommonProperties(properties?.json)

    // Throttled events go to the main analytics client
    if (eventThrottle.isAllowed(eventName, props)) {
        eventThrottle.record(eventName, props, 5)

        // Runs before each Amplitude event so the event is attributed to the current uid when one
        // is signed in.
        identifyUser()
        Amplitude.getInstance().logEvent(
            eventName,
            props,
            null,
            System.currentTimeMillis(),
            false
        )
    }

    // Selected events also go to the secondary SDK
    if (secondaryEvents.contains(eventName)) {
        val sdkProperties = Properties()
        // Each entry of the merged properties becomes one attribute of the secondary SDK's
        // Properties.
        for ((key, value) in props.toMap()) {
            sdkProperties.addAttribute(key, value)
        }
        // With no default SDK instance the event is dropped for this sink only, and the sends
        // below still run.
        SdkInstanceManager.defaultInstance?.let { sdk ->
            CoreController.forInstance(sdk).trackEvent(this, eventName, sdkProperties)
        }
    }

    // AppsFlyer
    if (appsFlyerEvents.contains(eventName)) {
        AppsFlyerLib.getInstance().logEvent(this, eventName, props.toMap())
    }

    // Event logger gets the properties as a Bundle, or null if a value can't be read
    if (appsFlyerEvents.contains(eventName)) {
        val logger = AppEventsLogger.newLogger(this)
        // Values are written with putString, so the Bundle holds only String values whatever their
        // JSON type.
        val bundle = try {
            Bundle().apply {
                props.keys().forEach { key ->
                    putString(key, props.getString(key))
                }
            }
        } catch (_: JSONException) {
            null
        }
        logger.logEvent(eventName, bundle)
    }
}


/**
 * Does nothing while the fragment has no context, for example before it is attached or after it is
 * detached.
 */
fun Fragment.trackFragmentEvent(eventName: String, properties: EventParams? = null,) {
    context?.let { it.trackEvent(eventName, properties) }
}



// ═══════════════════════════════════════════════════════════════
//  App Settings
// ═══════════════════════════════════════════════════════════════

fun Context.trackChatSettingChanged(settingsName: String, isEnabled: Boolean) {
    // changed_to carries the new boolean state of the named setting.
    trackEvent(
        "studio_change_chat_settings", EventParams()
            .add("settings_name", settingsName)
            .add("changed_to", isEnabled)
    )
}

// ═══════════════════════════════════════════════════════════════
//  Device Events
// ═══════════════════════════════════════════════════════════════

fun trackNetworkChange(connected: Boolean) {
    // Takes no Context, so it sends through AppUtils.trackEvent with a plain map instead of
    // Context.trackEvent.
    val networkMap = HashMap<String, Any>()
    networkMap["network_connected"] = connected
    AppUtils.trackEvent("studio_device_network_change", networkMap)
}

// ═══════════════════════════════════════════════════════════════
//  Game Events
// ═══════════════════════════════════════════════════════════════
fun Context.trackGameSelected(
    gameName: String,
    pacakageName: String,
    isMostPlayed: Boolean
) {
    // The constructor pair puts game_selected first. studio_game_select is in secondaryEvents, so
    // it also reaches the secondary SDK.
    trackEvent(
        "studio_game_select", EventParams("game_selected", gameName)
            .add("apk_package", pacakageName)
            .add("is_most_played", isMostPlayed)
    )
}

/**
 * Sends the same event name twice: once with properties through Context.trackEvent and once with
 * map through AppUtils.trackEvent.
 */
fun Context.trackAccountLinked(
    platform: LoginProvider, properties: EventParams, map: HashMap<String, Any>
) {
    // Any provider not listed falls back to the Google event.
    val eventName = when (platform) {
        LoginProvider.GOOGLE -> {
            "studio_link_google"
        }
        LoginProvider.FB -> {
            "studio_link_facebook"
        }
        LoginProvider.PHONE -> {
            "studio_link_phone_number"
        }
        else -> "studio_link_google"
    }

    trackEvent(eventName, properties)
    AppUtils.trackEvent(eventName, map)
}

// ═══════════════════════════════════════════════════════════════
//  Camera & Streaming Events
// ═══════════════════════════════════════════════════════════════
fun Context.trackCameraError(
    reason: String?
) {
    // A null reason still sends the event, carrying only the common properties.
    trackEvent(
        "studio_stream_camera_error",
        EventParams().apply {
            reason?.let { add("reason", it) }
        })
}

fun trackStreamDisconnected() {
    // Lazily read stream settings
    val bitRateStore = AppUtils.observe(BitrateSelector)
    var videoWidthStore = AppUtils.observe(PreviewWidth)
    var videoHeightStore = AppUtils.observe(PreviewHeight)
    var videoFpsStore = AppUtils.observe(FpsSelector)
    val streamData = SessionManager.deepLinkStore.streamDefault().get()

    val moengageProperties: JSONObject = JSONObject().apply {
    }
    val moengageMap: HashMap<String, Any> = moengageProperties.toMap()
    // The event goes out through AppUtils.trackEvent with no properties of its own.
    AppUtils.trackEvent("studio_stream_disconnected")
}


/**
 * Builds the end-of-stream snapshot from the preview, bitrate, overlay and category stores and
 * sends studio_streaming_end. It then sets the stored duration back to 0. retryCount is added only
 * when given.
 */
fun Context.trackStreamEnded(
    reason: String,
    retryCount: Int? = null,
    currentDuration: Long? = null
) {
    // Lazily read stream settings
    val bitRateStore = AppUtils.observe(BitrateSelector)
    var videoWidthStore = AppUtils.observe(PreviewWidth)
    var videoHeightStore = AppUtils.observe(PreviewHeight)
    var videoFpsStore = AppUtils.observe(FpsSelector)
    val deepLinkStore = SessionManager.deepLinkStore
    val streamData = deepLinkStore.streamDefault().get()
    val params = EventParams()
        .add("end_reason", reason)

    // Add video dimension properties
    val videoWidth = videoWidthStore.value
    val videoHeight = videoHeightStore.value
    params.add("stream_width", videoWidth)
    params.add("stream_height", videoHeight)
    // Resolution is a display string. For example, width 1280 and height 720 give "1280 * 720".
    params.add("stream_resolution", "$videoWidth * $videoHeight")

    val videoFps = videoFpsStore.value
    params.add("stream_fps", videoFps)

    val videoBitrate = bitRateStore.value
    // The key is steam_bitrate, as in the other stream events, and renaming it changes the
    // property that is sent.
    params.add("steam_bitrate", videoBitrate)

    // Screen density in dpi, read from this Context's resources.
    val density = resources.displayMetrics.densityDpi
    params.add("stream_dpi", density)

    deepLinkStore.selectedApp().get()?.let {
        params.add("game_selected", it)
    }

    // Uses the stored controller opacity, falling back to the configured stream opacity. Here it
    // is sent as stream_opacity, while the other stream events use controller_opacity.
    val opacity = deepLinkStore.controllerOpacity()
        .getValue(SessionManager.config().stream.opacity)
    params.add("stream_opacity", opacity)

    // The frame overlay counts as on when the value was never stored.
    val isFrameEnabled = deepLinkStore.streamFrameEnabled().getValue(true)
    params.add("stream_frame", isFrameEnabled)

    retryCount?.let { params.add("stream_retried_count", it) }

    // Add game object details if available
    streamData?.gameObject?.name?.let {
        params.add("category_name", it)
    }
    streamData?.gameObject?.uid?.let {
        params.add("category_id", it)
    }

    // Add video tags array
    val tagsArray = JSONArray()
    streamData?.tags?.forEach { tagsArray.put(it) }
    params.add("video_tags", tagsArray)


    // Duration defaults to 0 when it was never stored.
    deepLinkStore.currentStreamDuration().getValue(0f).let {
        params.add("stream_duration_minutes", it)
    }


    // Sent before the reset below, so this event carries the full duration and the next stream
    // starts counting from 0.
    trackEvent(
        "studio_streaming_end",
        params
    )

    // Reset current stream duration
    deepLinkStore.currentStreamDuration().setValue(0f)
}

// Track connection low warning
fun trackConnectionLow() {
    // Calculate time elapsed since last warning
    val lastWarningTime = StudioAnalytics.lastConnectionWarningTime
    // With no earlier warning the gap is null. The check below treats null as Long.MAX_VALUE, so
    // the first warning always goes out.
    val timeElapsed = if (lastWarningTime != null) {
        System.currentTimeMillis() - lastWarningTime
    } else {
        null
    }

    // Only track if more than 10 seconds have passed since last warning
    if ((timeElapsed ?: Long.MAX_VALUE) > 10000L) {
        // Example: last warning at 1,000,000 ms and now 1,008,000 gives a gap of 8,000, which is
        // dropped; at 1,010,001 the gap is 10,001 and the warning is sent. A gap of exactly 10,000
        // is dropped. The stored time moves only on a send, so dropped calls don't extend the
        // wait.
        AppUtils.trackEvent("studio_internet_connection_low")


        // Update last warning time
        StudioAnalytics.lastConnectionWarningTime = System.currentTimeMillis()
    }
}

/**
 * Sends the same snapshot as the start event, without retry count or irl_mode, as
 * studio_streaming_reconnected. No duration is read or reset.
 */
fun Context.trackStreamReconnected() {
    val bitRateStore = AppUtils.observe(BitrateSelector)
    var videoWidthStore = AppUtils.observe(PreviewWidth)
    var videoHeightStore = AppUtils.observe(PreviewHeight)
    var videoFpsStore = AppUtils.observe(FpsSelector)
    val deepLinkStore = SessionManager.deepLinkStore
    val streamData = deepLinkStore.streamDefault().get()
    val params = EventParams()
    // videoLength holds PreviewWidth and videoWidth holds PreviewHeight, so stream_width and
    // stream_height still get width and height in that order.
    val videoLength = videoWidthStore.value
    val videoWidth = videoHeightStore.value
    params.add("stream_width", videoLength)
    params.add("stream_height", videoWidth)
    params.add("stream_resolution", "$videoLength * $videoWidth")
    val videoFps = videoFpsStore.value
    params.add("stream_fps", videoFps)
    val videoBitrate = bitRateStore.value
    params.add("steam_bitrate", videoBitrate)
    val density = resources.displayMetrics.densityDpi
    params.add("stream_dpi", density)

    val opacity = deepLinkStore.controllerOpacity()
        .getValue(SessionManager.config().stream.opacity)
    params.add("controller_opacity", opacity)

    val isFrameEnabled = deepLinkStore.streamFrameEnabled().getValue(true)
    params.add("stream_frame", isFrameEnabled)

    deepLinkStore.selectedApp().get()?.let {
        params.add("game_selected", it)
    }
    streamData?.gameObject?.name?.let {
        params.add("category_name", it)
    }
    streamData?.gameObject?.uid?.let {
        params.add("category_id", it)
    }

    val tagsArray = JSONArray()
    streamData?.tags?.forEach { tagsArray.put(it) }
    params.add("video_tags", tagsArray)



    trackEvent(
        "studio_streaming_reconnected",
        params
    )
}

/**
 * Sends studio_stream_reconnecting with the reason first and the retry count, plus the same stream
 * snapshot as the other stream events.
 */
fun Context.trackStreamReconnecting(reason: String, retryCount: Int) {
    val bitRateStore = AppUtils.observe(BitrateSelector)
    val videoWidthStore = AppUtils.observe(PreviewWidth)
    val videoHeightStore = AppUtils.observe(PreviewHeight)
    val videoFpsStore = AppUtils.observe(FpsSelector)
    val deepLinkStore = SessionManager.deepLinkStore
    val streamData = deepLinkStore.streamDefault().get()
    val params = EventParams("reason", reason)
    params.add("stream_retried_count", retryCount)
    val videoWidth = videoWidthStore.value
    val videoHeight = videoHeightStore.value
    params.add("stream_width", videoWidth)
    params.add("stream_height", videoHeight)
    params.add("stream_resolution", "$videoWidth * $videoHeight")
    params.add("stream_fps", videoFpsStore.value)
    params.add("stream_retried_count", retryCount)
    params.add("steam_bitrate", bitRateStore.value)

    val density = resources.displayMetrics.densityDpi
    params.add("stream_dpi", density)

    val opacity = deepLinkStore.controllerOpacity()
        .getValue(SessionManager.config().stream.opacity)
    params.add("controller_opacity", opacity)

    val isFrameEnabled = deepLinkStore.streamFrameEnabled().getValue(true)
    params.add("stream_frame", isFrameEnabled)

    deepLinkStore.selectedApp().get()?.let {
        params.add("game_selected", it)
    }

    params.add("stream_retried_count", retryCount)

    streamData?.gameObject?.name?.let {
        params.add("category_name", it)
    }
    streamData?.gameObject?.uid?.let {
        params.add("category_id", it)
    }

    val tagsArray = JSONArray()
    streamData?.tags?.forEach { tagsArray.put(it) }
    params.add("video_tags", tagsArray)

    trackEvent(
        "studio_stream_reconnecting",
        params
    )
}

/**
 * The start snapshot always includes the retry count and irl_mode. studio_streaming_start is in
 * all three lists, so it reaches every sink, with the throttle applying only to Amplitude.
 */
fun Context.trackStreamStarted(retryCount: Int, irlMode: Boolean) {
    val bitRateStore = AppUtils.observe(BitrateSelector)
    var videoWidthStore = AppUtils.observe(PreviewWidth)
    var videoHeightStore = AppUtils.observe(PreviewHeight)
    var videoFpsStore = AppUtils.observe(FpsSelector)
    val deepLinkStore = SessionManager.deepLinkStore
    val streamData = deepLinkStore.streamDefault().get()
    val params = EventParams()
    val videoWidth = videoWidthStore.value
    val videoHeight = videoHeightStore.value
    params.add("stream_width", videoWidth)
    params.add("stream_height", videoHeight)
    params.add("stream_resolution", "$videoWidth * $videoHeight")

    params.add("stream_fps", videoFpsStore.value)
    params.add("steam_bitrate", bitRateStore.value)

    val density = resources.displayMetrics.densityDpi
    params.add("stream_dpi", density)

    params.add("irl_mode", irlMode)

    val opacity = deepLinkStore.controllerOpacity()
        .getValue(SessionManager.config().stream.opacity)
    params.add("controller_opacity", opacity)

    val isFrameEnabled = deepLinkStore.streamFrameEnabled().getValue(true)
    params.add("stream_frame", isFrameEnabled)

    deepLinkStore.selectedApp().get()?.let {
        params.add("game_selected", it)
    }

    params.add("stream_retried_count", retryCount)

    streamData?.gameObject?.name?.let {
        params.add("category_name", it)
    }
    streamData?.gameObject?.uid?.let {
        params.add("category_id", it)
    }

    val tagsArray = JSONArray()
    streamData?.tags?.forEach { tagsArray.put(it) }
    params.add("video_tags", tagsArray)

    trackEvent(
        "studio_streaming_start",
        params
    )
}


// ═══════════════════════════════════════════════════════════════
//  User Properties (identity only)
// ═══════════════════════════════════════════════════════════════

fun setUserIntProperty(eventName: String, value: Int) {
    // Each property call re-identifies and sends its own Identify, so setting n properties means n
    // identify calls.
    identifyUser()
    val userProperties = Identify()
    userProperties.set(eventName, value)
    // true is Amplitude's outOfSession flag, so this update is logged outside the current session.
    Amplitude.getInstance().identify(
        userProperties,
        true
    )
}

fun setUserStringProperty(eventName: String, value: String?) {
    identifyUser()
    val userProperties = Identify()
    // Null is stored as an empty string rather than skipped, so a missing value overwrites an
    // earlier one.
    userProperties.set(eventName, value ?: "")
    Amplitude.getInstance().identify(
        userProperties,
        true
    )
}

/** A device or app setting (such as the advertising id), kept as a user property. */
fun trackSetting(name: String, value: String?) = setUserStringProperty(name, value)

/**
 * Pushes the current user's identity fields, login state, profile tags and gender to Amplitude as
 * user properties. With no current user, logged_in is still sent, and so is profile data if a
 * profile exists.
 */
fun updateUserProperties() {

    // Basic identity attributes
    SessionManager.currentUser()?.let { user ->
        setUserStringProperty("username", user.username)
        setUserStringProperty("userId", user.uid)
        setUserStringProperty("email", user.email)
        setUserStringProperty("phone_number", user.phone)
        setUserStringProperty("user_bio", user.bio)
        setUserStringProperty("name", user.fullName)
        user.userType?.let { setUserIntProperty("streamer_type", it) }
    }
    val isLoggedIn = SessionManager.isLoggedIn()
    identifyUser()
    val userProperties = Identify()
    userProperties.set("logged_in", isLoggedIn)
    Amplitude.getInstance().identify(
        userProperties,
        true
    )
    val profile = SessionManager.profile()
    profile?.let { p ->
        p.tags?.map { tagObj -> tagObj.display_name.orEmpty() ?: "" }?.let { tags ->
            identifyUser()
            // Tag display names become a JSON array. A tag without a name is kept as an empty
            // string.
            val array = JSONArray()
            tags?.forEach { array.put(it) }
            val tagProperties = Identify()
            tagProperties.set("user_tags", array)
            Amplitude.getInstance().identify(
                tagProperties,
                true
            )
        }
        setUserStringProperty("gender", p.getGenderName())
    }

}

// ─── User attributes ───

fun Context.syncUserAttributes() {
    // Pushes the full MoEngage attribute set on every call, unlike initUserAttributesOnce. It
    // returns early when there is no signed-in user.
    val user = SessionManager.currentUser() ?: return

    val attrs = HashMap<String, Any>()
    // Identity and Uid both carry the uid. Null and empty strings are left out here and in the
    // checks below.
    if (!user.uid.isNullOrEmpty()) attrs["Identity"] = user.uid!!
    if (!user.uid.isNullOrEmpty()) attrs["Uid"] = user.uid!!
    if (!user.username.isNullOrEmpty()) attrs["Username"] = user.username!!
    if (user.bio.isNotEmpty()) attrs["user_bio"] = user.bio
    if (!user.email.isNullOrEmpty()) attrs["email"] = user.email!!
    if (!user.phone.isNullOrEmpty()) attrs["phone_number"] = user.phone!!
    user.userType?.let { attrs["streamer_type"] = it }

    // user_tags gets the profile's tag objects themselves, not the display-name strings that
    // Amplitude receives.
    SessionManager.profile()?.let { profile ->
        profile.tags?.let { attrs["user_tags"] = it }
        attrs["gender"] = profile.getGenderName()
    }
    // unsubscribed_from is left out when no notification settings exist, while subscribed_to is
    // always set.
    getUnsubscribedChannels()?.let { attrs["unsubscribed_from"] = it }
    attrs["subscribed_to"] = getSubscribedChannels()
    MoEAnalyticsHelper.setUserAttributes(this, attrs)

    // Name, phone and birthday
    user.fullName?.let { MoEAnalyticsHelper.setName(this, it) }
    // An empty phone number is skipped.
    user.phone?.let { if (it.isNotEmpty()) MoEAnalyticsHelper.setMobileNumber(this, it) }
    try {
        // The date of birth must read day/month/year, such as "25/12/1995". A ParseException is
        // swallowed, so an unreadable date just leaves the birthday unset. SimpleDateFormat is
        // lenient by default, so "31/02/1995" rolls over to 3 March instead of failing.
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
        sdf.parse(user.dateOfBirth)?.let { date ->
            MoEAnalyticsHelper.setUserAttribute(this, "USER_ATTRIBUTE_USER_BDAY", date)
        }
    } catch (_: ParseException) {}
    user.email?.let { email ->
        SdkInstanceManager.defaultInstance?.let { sdk ->
            try {
                // The email attribute is handed to the SDK's task handler as a TRACK_ATTRIBUTE
                // task instead of being tracked directly.
                val attribute = Attribute("USER_ATTRIBUTE_USER_EMAIL", email, AttributeType.of(email))
                val controller = CoreController.forInstance(sdk)
                try {
                    val handler = controller.attributeManager
                    handler.sdkInstance.taskHandler.execute(
                        Task("TRACK_ATTRIBUTE", false, Runnable { handler.trackUserAttribute(this, attribute) })
                    )
                } catch (e: Exception) {
                    // Failures while getting the attribute manager or queueing the task are logged
                    // through the SDK logger and not rethrown. The outer catch covers building the
                    // attribute and the controller.
                    controller.sdkInstance.logger.log(1, e) { "${controller.tag} trackUserAttribute() : " }
                }
            } catch (e: Exception) {
                sdk.logger.log(1, e) { "Core_MoEAnalyticsHelper setUserAttribute() : " }
            }
        }
    }
    user.fullName?.let { MoEAnalyticsHelper.setName(this, it) }
}

/**
 * Pushes the first attribute set only once. The profilePushedToMoengage flag is set before any
 * push, so if a later step throws, the push is not retried on the next call.
 */
fun Context.initUserAttributesOnce() {
    val user = SessionManager.currentUser() ?: return
    val store = SessionManager.deepLinkStore

    if (!store.profilePushedToMoengage().getValue(false)) {
        store.profilePushedToMoengage().setValue(true)

        val attrs = HashMap<String, Any>()
        user.uid?.let { attrs["Identity"] = it }
        user.uid?.let { attrs["Uid"] = it }

        if (!user.username.isNullOrEmpty()) attrs["Username"] = user.username!!
        // Keys differ from syncUserAttributes: bio instead of user_bio, plus LoggedIn and Name.
        attrs["LoggedIn"] = SessionManager.isLoggedIn()
        if (user.bio.isNotEmpty()) attrs["bio"] = user.bio
        if (!user.email.isNullOrEmpty()) attrs["email"] = user.email!!
        if (!user.phone.isNullOrEmpty()) attrs["phone_number"] = user.phone!!
        if (!user.fullName.isNullOrEmpty()) attrs["Name"] = user.fullName!!

        MoEAnalyticsHelper.setUserAttributes(this, attrs)

        user.uid?.let { uniqueId ->
            SdkInstanceManager.defaultInstance?.let { sdk ->
                val controller = CoreController.forInstance(sdk)
                // The uid becomes the SDK's unique id through a SET_UNIQUE_ID task. Exceptions
                // while queueing are logged, not thrown.
                val attribute = Attribute("USER_ATTRIBUTE_UNIQUE_ID", uniqueId, AttributeType.of(uniqueId))
                try {
                    val handler = controller.attributeManager
                    handler.sdkInstance.taskHandler.execute(
                        Task("SET_UNIQUE_ID", false, Runnable { handler.setUniqueId(this, attribute) })
                    )
                } catch (e: Exception) {
                    controller.sdkInstance.logger.log(1, e) { "${controller.tag} setUniqueId() : " }
                }
            }
        }

        user.fullName?.let { MoEAnalyticsHelper.setName(this, it) }

        // Unlike syncUserAttributes, an empty phone number is passed on as well.
        user.phone?.let { MoEAnalyticsHelper.setMobileNumber(this, it) }

        try {
            // Same day/month/year parse as syncUserAttributes, with the birthday silently skipped
            // on a ParseException.
            val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
            val date = sdf.parse(user.dateOfBirth)
            date?.let { parsedDate ->
                MoEAnalyticsHelper.setUserAttribute(this, "USER_ATTRIBUTE_USER_BDAY", parsedDate)
            }
        } catch (e: ParseException) {
        }

        user.email?.let {
            // Here the email goes through the MoEngage helper rather than a queued SDK task.
            MoEAnalyticsHelper.setUserAttribute(this, "USER_ATTRIBUTE_USER_EMAIL", it)
        }

        user.fullName?.let { MoEAnalyticsHelper.setName(this, it) }
    }
}

/**
 * The functions of this file under the class name their callers use. Members ending in `mask`
 * take the arguments of a Kotlin default-argument call: a set bit leaves that parameter at its
 * default.
 */
object StudioAnalytics {
    @JvmField var lastConnectionWarningTime: Long? = null

    /**
     * True when bit index is set. and binds before !=, so mask 6 with index 2 gives 6 and 4 = 4,
     * which is true.
     */
    private fun Int.bit(index: Int) = this and (1 shl index) != 0

    @JvmStatic @JvmOverloads
    fun trackEvent(context: Context, name: String, properties: EventParams? = null) = context.trackEvent(name, properties)
    /**
     * Mask 2 (bit 1) sends null properties, while mask 0 or 1 keeps them.
     */
    @JvmStatic fun trackEvent(context: Context, name: String, properties: EventParams?, mask: Int) =
        trackEvent(context, name, if (mask.bit(1)) null else properties)
    /**
     * logEvent, logEventWithDefaults and trackActivityEvent all end in the same trackEvent.
     */
    @JvmStatic fun logEvent(context: Context, name: String, properties: EventParams?) = trackEvent(context, name, properties)
    @JvmStatic fun logEvent(context: Context, name: String, properties: EventParams?, mask: Int) =
        trackEvent(context, name, properties, mask)
    @JvmStatic fun logEventWithDefaults(context: Context, name: String, properties: EventParams?, mask: Int) =
        trackEvent(context, name, properties, mask)
    @JvmStatic fun trackActivityEvent(context: Context, name: String, properties: EventParams?, mask: Int) =
        trackEvent(context, name, properties, mask)
    /**
     * The launch event is in all three SDK lists, so it reaches every sink, with the throttle
     * applying only to Amplitude.
     */
    @JvmStatic fun trackAppOpen(context: Context) = trackEvent(context, "studio_app_launch")

    @JvmStatic @JvmOverloads
    fun trackFragmentEvent(fragment: Fragment, name: String, properties: EventParams? = null) =
        fragment.trackFragmentEvent(name, properties)
    /**
     * Bit 1 drops the properties, as in the Context form.
     */
    @JvmStatic fun trackFragmentEvent(fragment: Fragment, name: String, properties: EventParams?, mask: Int) =
        trackFragmentEvent(fragment, name, if (mask.bit(1)) null else properties)
    @JvmStatic fun sendEvent(fragment: Fragment, name: String) = trackFragmentEvent(fragment, name)

    @JvmStatic fun trackChatSettingChanged(context: Context, name: String, enabled: Boolean) =
        context.trackChatSettingChanged(name, enabled)
    @JvmStatic fun trackGameSelected(context: Context, name: String, packageName: String, isMostPlayed: Boolean) =
        context.trackGameSelected(name, packageName, isMostPlayed)
    @JvmStatic fun trackAccountLinked(context: Context, provider: LoginProvider, properties: EventParams, map: HashMap<String, Any>) =
        context.trackAccountLinked(provider, properties, map)
    @JvmStatic fun trackCameraError(context: Context, reason: String?) = context.trackCameraError(reason)
    /**
     * The package-qualified name is needed. An unqualified call here would resolve to this member
     * and call itself forever; the same holds for the qualified calls below.
     */
    @JvmStatic fun trackConnectionLow() = app.chat.support.trackConnectionLow()
    /**
     * Only the lost case is exposed here, sending network_connected false.
     */
    @JvmStatic fun onNetworkLost() = trackNetworkChange(false)
    @JvmStatic fun trackStreamReconnecting(context: Context, reason: String, retryCount: Int) =
        context.trackStreamReconnecting(reason, retryCount)

    @JvmStatic @JvmOverloads
    fun trackStreamEnded(context: Context, reason: String, retryCount: Int? = null, currentDuration: Long? = null) =
        context.trackStreamEnded(reason, retryCount, currentDuration)
    /**
     * Bit 1 sets retryCount to null and bit 2 sets currentDuration to null. For example, mask 6
     * clears both, and mask 2 clears only retryCount.
     */
    @JvmStatic fun trackStreamEnded(context: Context, reason: String, retryCount: Int?, currentDuration: Long?, mask: Int) =
        trackStreamEnded(context, reason, if (mask.bit(1)) null else retryCount, if (mask.bit(2)) null else currentDuration)

    /**
     * The Context argument is ignored.
     */
    @JvmStatic fun identifyUser(context: Context) = app.chat.support.identifyUser()
    @JvmStatic fun updateUserProperties() = app.chat.support.updateUserProperties()
    /**
     * refreshUserProperties and syncUser are further names for the same Amplitude push.
     */
    @JvmStatic fun refreshUserProperties() = updateUserProperties()
    @JvmStatic fun syncUser() = updateUserProperties()
    @JvmStatic fun setUserIntProperty(name: String, value: Int) = app.chat.support.setUserIntProperty(name, value)
    @JvmStatic fun setUserStringProperty(name: String, value: String?) = app.chat.support.setUserStringProperty(name, value)
    @JvmStatic fun syncUserAttributes(context: Context) = context.syncUserAttributes()
    @JvmStatic fun initUserAttributesOnce(context: Context) = context.initUserAttributesOnce()
    /**
     * setupUser only runs the once-only MoEngage push.
     */
    @JvmStatic fun setupUser(context: Context) = initUserAttributesOnce(context)
}

/**
 * A second Kotlin name for the same object.
 */
typealias StreamAnalytics = StudioAnalytics
