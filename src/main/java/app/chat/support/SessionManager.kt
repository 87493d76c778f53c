/*
 * Keeps session and app state in three preference stores taken from CoreInitProvider: one for the
 * signed-in user, one for the device and one for the cached access token. It reads and writes
 * tokens, user, profile, permission and stream choices, and serves the app config with a built-in
 * fallback. It also turns Retrofit calls into ApiResult values, parsing JSON error bodies and
 * updating NetworkStatus. The stores are read when SessionManager is first touched, so
 * CoreInitProvider must be set up before then. StreamSettings and DeepLinkStore both work on the
 * user store, and clearSession empties it.
 */
package app.chat.support

import app.preferences.AccessTokenPreference
import app.preferences.AppPreferenceKeys
import app.preferences.UserPreferenceKeys
import app.prefs.FloatPref
import app.prefs.IntPref
import app.prefs.JsonPref
import app.prefs.StringPref
import com.appsflyer.AppsFlyerLib
import com.belsanix.locostudio.core.CoreInitProvider
import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.ApiResult
import com.belsanix.locostudio.data.core.IvoryApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.stream.StreamData
import com.belsanix.locostudio.data.user.Profile
import com.belsanix.locostudio.data.user.User
import com.belsanix.locostudio.data.user.UserPermission
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import java.io.IOException

object SessionManager {
    /**
     * Each cast throws ClassCastException if the provider holds a different type, and that fails
     * SessionManager's initialization.
     */
    @JvmField val sessionStore = CoreInitProvider.getInstance().userPreferences.value as UserPreferenceKeys
    @JvmField val configStore = CoreInitProvider.getInstance().devicePreferences.value as AppPreferenceKeys
    @JvmField val preferenceStore = CoreInitProvider.getInstance().locoPreferences.value as AccessTokenPreference

    // The same three stores under the names the callers use.
    @JvmField val userPreferences = sessionStore
    @JvmField val preferences = sessionStore
    @JvmField val userPrefs = sessionStore
    @JvmField val authPreferences = sessionStore
    @JvmField val appPreferences = configStore
    @JvmField val appKeys = configStore
    @JvmField val devicePreferences = configStore
    @JvmField val devicePrefs = configStore
    @JvmField val oauthPrefs = preferenceStore
    /**
     * The nested object forwards every UserPreferenceKeys call to sessionStore, so its writes land
     * in the user file.
     */
    @JvmField val deepLinkStore = DeepLinkStore
    /**
     * A single StreamSettings lives as long as SessionManager, so every caller shares the same
     * pending opacity value.
     */
    @JvmField val streamSettings = StreamSettings(sessionStore)

    const val PERMISSION_NOTIFICATION = android.Manifest.permission.POST_NOTIFICATIONS
    val appName = (CoreInitProvider.getInstance().appIdentifier.value as String)
    val packageName = CoreInitProvider.getInstance().packageName.value as String

    @JvmField val requiredPermissions: Array<String> = arrayOf(
        android.Manifest.permission.RECORD_AUDIO,
        android.Manifest.permission.CAMERA,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * This starts as the same array as requiredPermissions; on Android 13 (TIRAMISU) and later,
     * init replaces it with a five-entry copy.
     */
    var permissionsToRequest: Array<String> = requiredPermissions

    /**
     * This stays the base three permissions whatever the API level.
     */
    @JvmField val PERMISSIONS = requiredPermissions

    /**
     * This runs after the property initializers above it, so permissionsToRequest already holds
     * its default here.
     */
    init {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // toMutableList copies the array, so requiredPermissions and PERMISSIONS keep their
            // three entries.
            permissionsToRequest = requiredPermissions.toMutableList().apply {
                add(android.Manifest.permission.READ_MEDIA_IMAGES)
                add(android.Manifest.permission.READ_MEDIA_VIDEO)
            }.toTypedArray()
        }
    }

    @JvmStatic
    fun getAppConfig(): AppConfig {
        // The stored config is read on every call. When none is stored, a new default is built
        // each time and is not saved.
        return configStore.appConfig().get() ?: AppConfig(
            1,
            ShareMessage(
                "https://links.streamly.example/invite",
                "https://links.streamly.example/invite",
                "https://links.streamly.example/invite",
                "Check out <streamer_username> now streaming on Streamly - India\u2019s leading game streaming app. Download now <download_url>."
            ),
            Url(
                "http://www.streamly.example/privacy.html",
                "http://www.streamly.example/terms.html",
                "http://streamly.example/about.html",
                "support@streamly.example",
                "http://www.streamly.example/faq/streaming/index.html",
                "http://www.streamly.example/faq/wallet/index.html",
                "http://www.streamly.example/faq/other_queries/index.html",
                "https://static.streamly.example/avatars/default_avatar.png",
                "http://webview-dashboard.clipcast.example/",
                "http://webview-dashboard.streamly-play.example/"
            ),
            Stream(2, 3, 1, 1, false, true, false, 30),
            Flag(74, 300, false, true, false, false, 64, 32000, 1, 1)
        )
    }

    /**
     * This returns an empty string when no refresh token is stored, whereas accessToken returns
     * null.
     */
    @JvmStatic fun getSessionToken() = sessionStore.authRefreshToken().get() ?: ""
    @JvmStatic fun userRefreshToken() = getSessionToken()
    /**
     * The getter reads the store on every access, so it reflects tokens written or cleared since
     * the last read.
     */
    @JvmStatic val accessToken: String? get() = sessionStore.authToken().get()
    @JvmStatic fun authToken() = accessToken
    @JvmStatic val deviceId: String? get() = configStore.deviceToken().get()
    @JvmStatic fun deviceToken() = deviceId
    @JvmStatic fun deviceRefreshToken(): String? = configStore.deviceRefreshToken().get()

    @JvmStatic fun getInstance() = this
    @JvmStatic fun config() = getAppConfig()
    @JvmStatic fun appConfig() = getAppConfig()
    @JvmStatic fun getSession() = getAppConfig()
    @JvmStatic fun session() = getAppConfig()
    @JvmStatic fun current() = getAppConfig()
    @JvmStatic fun getConfig() = getAppConfig()
    val urlConfig: Url? get() = getAppConfig().url
    /**
     * JvmName is needed because the default getter name getConfig would clash with the getConfig()
     * function on the JVM.
     */
    @get:JvmName("getConfigUrl") val config: Url? get() = urlConfig
    val streamFlag: Flag? get() = getAppConfig().flags

    @JvmStatic fun getPreferenceKeys() = configStore
    @JvmStatic fun getDeepLinkStore() = DeepLinkStore
    @JvmStatic fun getStreamDefaults(): JsonPref<StreamData> = sessionStore.streamDefault()
    @JvmStatic fun getDefaults() = getStreamDefaults()
    /**
     * This is null when no stream defaults are stored.
     */
    fun getStreamData(): StreamData? = getStreamDefaults().get()
    fun setDeepLinkValue(value: String) = sessionStore.deeplinkValue().set(value)

    /** Id that names this install to AppsFlyer; stands for the user until one signs in. */
    @JvmStatic fun getAppsFlyerEvents(): String? =
        AppsFlyerLib.getInstance().getAppsFlyerUID(CoreInitProvider.getInstance().context!!)

    /** Drops the signed-in user's file (tokens, user, profile, permission, stream choices). */
    @JvmStatic fun clearSession() = sessionStore.user().prefs.edit().clear().apply()

    /** Drops the cached access token file; the device's own store stays. */
    @JvmStatic fun clearCache() = preferenceStore.accessToken().prefs.edit().clear().apply()

    /**
     * This only forwards to handleApi with the same arguments.
     */
    suspend fun <T> safeApiCall(
        apiCall: suspend () -> Response<T>,
        defaultErrorMessage: String = "Some errors occurred, Please try again later"
    ): ApiResult<T> = handleApi(apiCall, defaultErrorMessage)

    /**
     * Generic API call handler with error handling
     */
    suspend fun <T> handleApi(
        apiCall: suspend () -> Response<T>,
        defaultErrorMessage: String = "Some errors occurred, Please try again later"
    ): ApiResult<T> {
        // Three outcomes are possible: a successful response with a body gives Success; a response
        // with an error body gives a parsed ApiError; anything else gives an ApiError built from
        // the HTTP code, or from -1 when an exception was thrown.
        return try {
            val response = apiCall()
            
            // HTTP error responses and responses with no body leave NetworkStatus unchanged.
            if (response.isSuccessful) {
                // Update network status on successful response
                NetworkStatus.isConnected = true
                // A successful response whose body is null falls through to the error-body check
                // and then to the fallback below.
                response.body()?.let { return Success(it) }
            }

            // Handle error response
            response.errorBody()?.let {
                // This returns from handleApi directly, so the fallback below only runs when there
                // is neither a usable body nor an error body.
                return parseErrorBody(it, response, defaultErrorMessage)
            }

            // Fallback error
            return ApiError(getApiError(response.code(), defaultErrorMessage))
        } catch (e: Exception) {
            // Check for network connectivity issues
            if (e is IOException) {
                // Only IOException marks the network as down; other exceptions are logged and
                // still turned into an ApiError.
                NetworkStatus.isConnected = false
            }
            
            EventLogger.log(
                "ApiError",
                "129  ${e.message}"
            )
            // -1 stands in for the status code because no HTTP response exists.
            ApiError(getApiError(-1, defaultErrorMessage))
        }
    }

    /**
     * Parse error response body
     */
    private fun <T> parseErrorBody(
        errorBody: ResponseBody,
        response: Response<T>,
        defaultMessage: String
    ): ApiError {
        return try {
            // string() consumes the OkHttp body, so it can be read only once.
            val error = errorBody.string()
            val errorObj = JSONObject(error)
            EventLogger.log("ApiError", "error object -> $errorObj")
            
            // A missing "message" key gives this fixed text, not defaultMessage.
            val errorMessage = if (errorObj.has("message")) {
                errorObj.getString("message")
            } else {
                "Error occurred, Try again Later"
            }
            
            // For example, a 422 response with the body {"message":"x"} gives the message "x",
            // errorCode "422", code "422" and retryable false.
            val errorCode = if (errorObj.has("error_code")) {
                errorObj.getString("error_code")
            } else {
                response.code().toString()
            }
            
            val errorStatusCode = response.code()
            
            val code = if (errorObj.has("code")) {
                errorObj.getString("code")
            } else {
                response.code().toString()
            }
            
            val retryable = if (errorObj.has("retryable")) {
                // A non-boolean "retryable" value throws JSONException, so the whole parse falls
                // back to the default error.
                errorObj.getBoolean("retryable")
            } else false

            val apiError = IvoryApiError(errorMessage, errorCode, errorStatusCode, code, retryable)
            ApiError(apiError)
        } catch (e: org.json.JSONException) {
            // A body that is not a JSON object also lands here, and keeps only the HTTP code and
            // the caller's default message.
            ApiError(getApiError(response.code(), defaultMessage))
        }
    }

    /**
     * Helper function to create IvoryApiError
     */
    private fun getApiError(
        errorCode: Int, 
        defaultErrorMessage: String
    ): IvoryApiError {
        // Nothing from the server is kept here; the error-code string is empty.
        val errorMessage = defaultErrorMessage
        return IvoryApiError(errorMessage, "", errorCode)
    }

    @JvmStatic fun isEnabled() = isLoggedIn()

    @JvmStatic
    fun isLoggedIn(): Boolean {
        // Only the access token counts here; a refresh token alone does not make the user logged
        // in.
        return accessToken != null
    }

    @JvmStatic fun setUser(user: User?) = saveUser(user)

    @JvmStatic
    fun saveUser(user: User?) {
        // Passing null leaves the stored user unchanged and does not clear it.
        if(user == null) return
        sessionStore.user().set(user)
        // This runs only after a non-null user has been written.
        StudioAnalytics.updateUserProperties()
    }

    @JvmStatic
    fun saveProfile(profile: Profile?) {
        if(profile == null) return
        sessionStore.userProfile().set(profile)
    }

    /**
     * Please make sure to set user before you want user object
     */
    @JvmStatic fun currentUser() = getUser()
    @JvmStatic fun user() = getUser()
    @JvmStatic fun getCurrentUser() = getUser()

    @JvmStatic
    fun getUser(): User? {
        return sessionStore.user().get()
    }

    @JvmStatic fun getPermission() = getUserPermission()

    @JvmStatic
    fun getUserPermission(): UserPermission {
        // When no permission is stored, the default permission is returned instead of null.
        return sessionStore.userPermission().get() ?: UserPermission.defaultPermission()
    }

    /**
     * Please make sure to set user before you want user object
     */
    @JvmStatic fun profile() = getProfile()

    @JvmStatic
    fun getProfile(): Profile? {
        return sessionStore.userProfile().get()
    }

    /**
     * The signed-in user's store, as the stream screens name it, plus the stored stream choices:
     * each map gives, for a config id, the level the user picked in settings, else the id itself.
     */
    object DeepLinkStore : UserPreferenceKeys by sessionStore {
        @JvmStatic fun getInstance() = this
        @JvmStatic fun setGoogleToken(token: String?) = googleAccessToken().set(token)
        @JvmStatic fun getStreamData() = streamDefault()
        @JvmStatic fun getMostPlayedStore() = mostPlayed()
        @JvmStatic fun intPrefs() = streamBitrate()
        @JvmStatic fun floatPrefs() = controllerOpacity()
        /**
         * Each map asks the pref once per id: 7 entries for bitrate, 3 for fps and 5 for
         * resolution.
         */
        @JvmStatic fun bitrateMap(): Map<Int, Int> = (1..7).associateWith { streamBitrate().get(it) }
        @JvmStatic fun fpsMap(): Map<Int, Int> = (1..3).associateWith { streamFps().get(it) }
        @JvmStatic fun resolutionMap(): Map<Int, Int> = (1..5).associateWith { streamResolution().get(it) }

        /** The stream's ingest address, as the stream data stored it. */
        class StreamDetails(val url: String?)
        /** Where a captured preview frame's path is kept. */
        class SnapshotStore(private val pref: StringPref) {
            fun saveSnapshotPath(path: String?) = pref.set(path)
        }
        /**
         * The stream key is read at call time; the returned StreamDetails keeps that value and
         * does not follow later writes.
         */
        @JvmStatic fun getStreamDetails() = StreamDetails(streamerStreamKey().get())
        @JvmStatic fun getSnapshotStore() = SnapshotStore(streamFrameFile())
    }
}

/**
 * The quality choices made in settings: a picked level is stored at once; the controller opacity
 * follows the seek bar and is stored when the drag ends.
 */
class StreamSettings(store: UserPreferenceKeys) {
    /**
     * select writes the id to the pref at once.
     */
    class Choice(private val pref: IntPref) {
        fun select(id: Int) = pref.set(id)
    }

    class Opacity(private val pref: FloatPref) {
        /**
         * The value is held only in memory until update runs; it is lost if update is never
         * called.
         */
        private var pending: Float? = null

        fun set(alpha: Float) {
            pending = alpha
        }

        /** Stores the value the seek bar left, else keeps the stored one (or the default); returns it. */
        fun update(default: Float): Float {
            // For example, pending 0.6 is stored and returned; with nothing pending and 0.4
            // stored, 0.4 is written again; with nothing stored and a default of 0.8, 0.8 is
            // stored.
            val value = pending ?: pref.get(default)
            // Clearing the pending value means the next update, without a new drag, falls back to
            // the stored value.
            pending = null
            pref.set(value)
            return value
        }
    }

    val fps = Choice(store.streamFps())
    val bitrate = Choice(store.streamBitrate())
    val resolution = Choice(store.streamResolution())
    val opacity = Opacity(store.controllerOpacity())
}

/**
 * These top-level functions forward to SessionManager for callers that don't name the object.
 */
fun getSessionToken() = SessionManager.getSessionToken()
fun getSessionAppConfig() = SessionManager.getAppConfig()
fun getSessionUser() = SessionManager.getUser()

/** Whether the last API call reached the server; SessionManager.handleApi keeps it. */
object NetworkStatus {
    // The flag starts as true, so it reports connected before any call has run.
    @JvmField var isConnected = true
}
