/*
 * Adds credentials to each outgoing OkHttp request and, when the server answers 401, refreshes the
 * token once and retries. A stored user auth token takes priority; without one, the request is
 * signed with a stored OAuth access token, the device token, or nothing. All 401 handling in this
 * instance goes through one mutex, so a request waiting on the lock can reuse a token that an
 * earlier holder stored in SessionManager instead of refreshing again. If the refresh endpoint
 * itself returns 401, a LogoutEvent is posted; other refresh failures leave the original 401
 * response to be returned.
 */
package app.network.interceptor

import app.chat.support.AppUtils
import app.chat.support.EventLogger
import app.chat.support.SessionManager
import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.IvoryApiError
import com.belsanix.locostudio.data.core.RefreshTokenRequest
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.login.LogoutEvent
import com.belsanix.locostudio.network.http.ApiProvider

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus

class OAuthInterceptor : Interceptor {
    /**
     * Fair lock (a coroutine Mutex, since the refresh suspends while holding it): concurrent 401s
     * queue in arrival order and each, in turn, either reuses a token stored by an earlier holder or refreshes.
     */
    private val refreshLock = Mutex()

    /**
     * runBlocking blocks the OkHttp calling thread until any lock wait, refresh and retry finish,
     * because intercept cannot suspend.
     */
    override fun intercept(chain: Interceptor.Chain): Response = runBlocking {
        AppUtils.logDebug("OAuthInterceptor", "AuthToken present = ${SessionManager.authToken() != null} \n Device Token present = ${SessionManager.deviceToken() != null}")

        if (SessionManager.authToken() != null) {
            AppUtils.logDebug("OAuthInterceptor", "requesting using user token")

            // Captured once so the comparison inside the lock can tell whether another request has
            // since replaced the token.
            val currentAccessToken: String = SessionManager.authToken()!!

            val authRequest = chain.request().signed(currentAccessToken)

            var response = chain.proceed(authRequest)
            if (response.code == 401) {
                // A waiting request first checks whether an earlier holder already stored a
                // new token, and retries with it instead of refreshing again.
                refreshLock.withLock {
                    val latestAccessToken = SessionManager.authToken()
                    // Example: this request was sent with token A and got 401, and while it waited
                    // an earlier holder stored B; B differs from A, so it retries with B and skips
                    // the refresh.
                    if (latestAccessToken != null && latestAccessToken != currentAccessToken) {
                        // Releases the 401 response before the chain is used again for the retry.
                        response.close()
                        response = chain.proceed(chain.request().signed(latestAccessToken))
                        // This non-local return leaves runBlocking early, and withLock still
                        // releases the mutex on the way out.
                        return@runBlocking response
                    }
                    // The refresh sends the token that just failed together with the stored user
                    // refresh token.
                    when (val refreshResponse = SessionManager.safeApiCall({
                        ApiProvider.createLoginApi().refreshToken(
                            RefreshTokenRequest(
                                currentAccessToken,
                                SessionManager.userRefreshToken()
                            )
                        )
                    }, "Error refreshing JWT Token")
                    ) {
                        is Success -> {
                            // A new refresh token is stored only when one is returned; otherwise
                            // the old one is kept.
                            refreshResponse.data.refreshToken?.let { SessionManager.userPrefs.authRefreshToken().set(it) }
                            // If the reply carries no access token, nothing is retried and the
                            // caller gets the original 401.
                            refreshResponse.data.token?.let { newAccessToken ->
                                SessionManager.userPrefs.authToken().set(newAccessToken)
                                val newAuthRequest = chain.request().signed(newAccessToken)
                                response.close()
                                response = chain.proceed(newAuthRequest)
                            }
                        }
                        is ApiError -> {
                            // Only a 401 from the refresh call posts a logout. Other IvoryApiError
                            // codes are dropped without logging, and non-Ivory errors are only
                            // logged.
                            if (refreshResponse.exception is IvoryApiError) {
                                if ((refreshResponse.exception as IvoryApiError).statusCode == 401) {
                                    EventBus.getDefault().post(
                                        LogoutEvent("Session expired, Logging out ...", true)
                                    )
                                }
                            } else {
                                EventLogger.log("ApiError", refreshResponse.exception.message)
                            }
                        }
                    }
                }
            }
            // This is either the first response or the single retry. A 401 on the retry is
            // returned as is.
            response
        } else {
            AppUtils.logDebug("OAuthInterceptor", "requesting using device token")

            // May be null, and is then sent as null in the refresh request below.
            val currentAccessToken: String? = SessionManager.deviceToken()

            // Order of choice: a Bearer OAuth access token, then the raw device token in both
            // headers, then the request unchanged.
            val authRequest = if (SessionManager.oauthPrefs.accessToken().get()!=null) {
                chain.request().signedV2(SessionManager.oauthPrefs.accessToken().get()!!.access_token)
            } else if(SessionManager.deviceToken()!=null) {
                chain.request().newBuilder()
                    .addHeader("Authorization", SessionManager.deviceToken().toString())
                    .addHeader("X-Auth-Token", SessionManager.deviceToken().toString())
                    .build()
            } else {
                // With no token at all, a 401 still reaches the refresh path below with a null
                // current token.
                chain.request()
            }

            var response = chain.proceed(authRequest)
            if (response.code == 401) {
                refreshLock.withLock {

                    //For case where AuthToken = null and Device Token is expired.
                    val validAccessToken = SessionManager.authToken()
                    validAccessToken?.let {
                        // chain.request() is the request as this interceptor received it, before
                        // the headers above were added. This comparison therefore checks the
                        // caller's own Authorization header.
                        if (chain.request().header("Authorization") != validAccessToken) {
                            val newAuthRequest = chain.request().signed(validAccessToken)
                            response.close()
                            response = chain.proceed(newAuthRequest)
                            return@runBlocking response
                        }
                    }

                    // The device refresh token falls back to an empty string when none is stored.
                    when (val refreshResponse = SessionManager.safeApiCall({
                        ApiProvider.createLoginApi().refreshToken(
                            RefreshTokenRequest(
                                currentAccessToken,
                                SessionManager.devicePrefs.deviceRefreshToken().get()?:""
                            )
                        )
                    }, "Error refreshing JWT Token")
                    ) {
                        is Success -> {
                            // Both new tokens go to devicePrefs. A stored OAuth access token still
                            // takes priority over them on later requests.
                            refreshResponse.data.refreshToken?.let { SessionManager.devicePrefs.deviceRefreshToken().set(it) }
                            refreshResponse.data.token?.let { newAccessToken ->
                                SessionManager.devicePrefs.deviceToken().set(newAccessToken)
                                // The retry uses the plain-token headers even when the first
                                // attempt used a Bearer token.
                                val newAuthRequest = chain.request().signed(newAccessToken)
                                response.close()
                                response = chain.proceed(newAuthRequest)
                            }
                        }
                        is ApiError -> {
                            if (refreshResponse.exception is IvoryApiError) {
                                if ((refreshResponse.exception as IvoryApiError).statusCode == 401) {
                                    EventBus.getDefault().post(
                                        LogoutEvent("Session expired, Logging out ...", true)
                                    )
                                }
                            } else {
                                EventLogger.log("ApiError", refreshResponse.exception.message)
                            }
                        }
                    }
                }
            }
            // As on the user path, this is at most one retry, whatever its status.
            response
        }
    }
}

// Adds the token as both the Authorization and the X-Auth-Token header.
private fun Request.signed(token: String): Request =
    newBuilder()
        .addHeader("Authorization", token)
        .addHeader("X-Auth-Token", token)
        .build()

// Adds the OAuth access token as a Bearer Authorization header.
private fun Request.signedV2(accessToken: String?): Request =
    newBuilder()
        .addHeader("Authorization", "Bearer $accessToken")
        .build()
