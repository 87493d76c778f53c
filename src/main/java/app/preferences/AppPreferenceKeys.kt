/*
 * Declares typed preference accessors for app-wide values: launch and install data, rating state,
 * device tokens, app and onboarding config, and the notification permission flag. Each method is
 * bound to a stored key by @PreferenceKey. The last group reuses keys from above, so those names
 * reach the same entries.
 */
package app.preferences

import app.chat.support.AppConfig
import app.chat.support.OnBoardingConfig
import app.prefs.BooleanPref
import app.prefs.JsonPref
import app.prefs.LongPref
import app.prefs.PreferenceKey
import app.prefs.IntPref
import app.prefs.StringPref
import com.belsanix.locostudio.data.user.RatingMap

interface AppPreferenceKeys {

    companion object {
        /** The support chat's callback value (VerloopConfig.callbackValue); the app sets none. */
        @JvmField val callbackValue: String? = null
    }

    @PreferenceKey("app_launch")
    fun appLaunch(): BooleanPref

    @PreferenceKey("app_installed_time")
    fun appInstalledTime(): LongPref

    @PreferenceKey("app_installed_days")
    fun appInstalledDays(): IntPref

    /**
     * getShowRating below uses this same show_rating key.
     */
    @PreferenceKey("show_rating")
    fun showRating(): JsonPref<RatingMap>

    @PreferenceKey("device_token")
    fun deviceToken(): StringPref

    @PreferenceKey("device_refresh_token")
    fun deviceRefreshToken(): StringPref

    @PreferenceKey("appConfig")
    fun appConfig(): JsonPref<AppConfig>

    /**
     * The time is stored as a string rather than a LongPref, so callers must convert it
     * themselves.
     */
    @PreferenceKey("last_rating_shown_time")
    fun lastRatingShownTime(): StringPref

    @PreferenceKey("on_boarding_config")
    fun onBoardingConfig(): JsonPref<OnBoardingConfig>

    @PreferenceKey("notification_permission_requested")
    fun notificationPermissionRequested(): BooleanPref

    /* The same entries under the names other callers use */

    @PreferenceKey("device_token")
    fun token(): StringPref

    /**
     * Despite its name, this reads the device_token key, the same entry as deviceToken and token,
     * not the AccessToken key of AccessTokenPreference.
     */
    @PreferenceKey("device_token")
    fun accessToken(): StringPref

    /**
     * This shares device_refresh_token with deviceRefreshToken. It is unrelated to the
     * auth_refresh_token key in UserPreferenceKeys.
     */
    @PreferenceKey("device_refresh_token")
    fun refreshToken(): StringPref

    @PreferenceKey("show_rating")
    fun getShowRating(): JsonPref<RatingMap>

    /**
     * This shares last_rating_shown_time with lastRatingShownTime, so both see the same string.
     */
    @PreferenceKey("last_rating_shown_time")
    fun getLastRatingShownTime(): StringPref
}
