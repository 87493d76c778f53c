package app.chat.support

import app.preferences.AccessTokenPreference
import app.preferences.AppPreferenceKeys
import app.preferences.UserPreferenceKeys
import com.belsanix.locostudio.core.CoreInitProvider
import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.ApiResult
import com.belsanix.locostudio.data.core.IvoryApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.user.Profile
import com.belsanix.locostudio.data.user.User
import com.belsanix.locostudio.data.user.UserPermission
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import java.io.IOException

/**
 * Every store and identifier is read from CoreInitProvider the first time this object is touched.
 * The provider must be initialised before any member here is used, and a store of another type
 * makes its cast throw at that point.
 */
object SessionManager {
    private val sessionStore = CoreInitProvider.getInstance().userPreferences.value as UserPreferenceKeys
    private val configStore = CoreInitProvider.getInstance().devicePreferences.value as AppPreferenceKeys
    private val preferenceStore = CoreInitProvider.getInstance().locoPreferences.value as AccessTokenPreference
    val appName = (CoreInitProvider.getInstance().appIdentifier.value as String)
    val packageName = CoreInitProvider.getInstance().packageName.value as String

    val requiredPermissions: Array<String> = arrayOf(
        android.Manifest.permission.RECORD_AUDIO,
        android.Manifest.permission.CAMERA,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Starts as the base list. On API 33 (TIRAMISU) and above, the init block replaces it with a
     * copy that adds the two media read permissions, leaving requiredPermissions unchanged.
     */
    var permissionsToRequest: Array<String> = requiredPermissions

    init {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            permissionsToRequest = requiredPermissions.toMutableList().apply {
                add(android.Manifest.permission.READ_MEDIA_IMAGES)
                add(android.Manifest.permission.READ_MEDIA_VIDEO)
            }.toTypedArray()
        }
    }

    /**
     * Built-in defaults are used only when no config has been stored, and they are not written
     * back to the store.
     */
    fun getAppConfig(): AppConfig2 {
        return configStore.appConfig().get() ?: AppConfig2(
            1,
            ShareMessage(
                "https://links.streamly.example/invite",
                "https://links.streamly.example/invite",
                "https://links.streamly.example/invite",
                "Check out <streamer_username> now streaming on Streamly - India\u2019s leading game streaming app. Download now <download_url>."
            ),
            UrlConfig(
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
            StreamConfig(2, 3, 1, 1, false, true, false, 30),
            Flag(74, 300, false, true, false, false, 64, 32000, 1, 1)
        )
    }

    /**
     * Returns an empty string rather than null when no refresh token is stored.
     */
    fun getSessionToken() = sessionStore.authRefreshToken().get() ?: ""
    fun getAccessToken() = sessionStore.authToken().get()
    fun getDeviceId() = configStore.deviceToken().get()

    /**
     * Generic API call handler with error handling
     */
    suspend fun <T> handleApi(
        apiCall: suspend () -> Response<T>,
        defaultErrorMessage: String = "Some errors occurred, Please try again later"
    ): ApiResult<T> {
        // Any exception thrown by the call is turned into an ApiError with code -1 instead of
        // being rethrown.
        return try {
            val response = apiCall()
            
            if (response.isSuccessful) {
                // Update network status on successful response
                NetworkStatus.isConnected = true
                // A successful response with a null body does not count as Success. It falls
                // through to the error-body and fallback paths below.
                response.body()?.let { return Success(it) }
            }

            // Handle error response
            response.errorBody()?.let {
                return parseErrorBody(it, response, defaultErrorMessage)
            }

            // Fallback error
            return ApiError(getApiError(response.code(), defaultErrorMessage))
        } catch (e: Exception) {
            // Check for network connectivity issues
            if (e is IOException) {
                // Only an IOException marks the network as down. Other exceptions leave
                // NetworkStatus as it was.
                NetworkStatus.isConnected = false
            }
            
            EventLogger.log(
                "ApiError",
                "129  ${e.message}"
            )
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
            // string() consumes the body, so it can be read only once.
            val error = errorBody.string()
            val errorObj = JSONObject(error)
            EventLogger.log("ApiError", "error object -> $errorObj")
            
            val errorMessage = if (errorObj.has("message")) {
                errorObj.getString("message")
            } else {
                "Error occurred, Try again Later"
            }
            
            // error_code and code each fall back to the HTTP status as text, for example "404",
            // when the JSON lacks them.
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
            
            // Treated as not retryable unless the body says otherwise.
            val retryable = if (errorObj.has("retryable")) {
                errorObj.getBoolean("retryable")
            } else false

            val apiError = IvoryApiError(errorMessage, errorCode, errorStatusCode, code, retryable)
            ApiError(apiError)
        } catch (e: c.g.c.y) {
            // Drops the body and pairs the HTTP status with the caller's default message.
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
        val errorMessage = defaultErrorMessage
        // The code goes in the same slot that holds the HTTP status in parseErrorBody, and the
        // error_code string is left empty.
        return IvoryApiError(errorMessage, "", errorCode)
    }

    fun isLoggedIn(): Boolean {
        // Depends only on a stored access token being non-null, so an empty token still counts as
        // logged in.
        return getAccessToken() != null
    }

    fun saveUser(user: User?) {
        // A null user is ignored, so this never clears the stored user, and analytics properties
        // are refreshed only after a real save.
        if(user == null) return
        sessionStore.user().set(user)
        StudioAnalytics.updateUserProperties()
    }

    fun saveProfile(profile: Profile?) {
        if(profile == null) return
        sessionStore.userProfile().set(profile)
    }

    /**
     * Please make sure to set user before you want user object
     */
    fun getUser(): User? {
        return sessionStore.user().get()
    }

    fun getUserPermission(): UserPermission {
        // Falls back to the default permission when none has been stored.
        return sessionStore.userPermission().get() ?: UserPermission.defaultPermission()
    }

    /**
     * Please make sure to set user before you want user object
     */
    fun getProfile(): Profile? {
        return sessionStore.userProfile().get()
    }
}
