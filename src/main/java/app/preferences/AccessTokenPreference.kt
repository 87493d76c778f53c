/*
 * Declares two accessors for the same AccessToken entry, both typed as JsonPref of AccessTokenV2.
 */
package app.preferences

import app.prefs.JsonPref
import app.prefs.PreferenceKey
import com.belsanix.locostudio.data.core.AccessTokenV2

interface AccessTokenPreference {

    @PreferenceKey("AccessToken")
    fun accessToken(): JsonPref<AccessTokenV2>

    @PreferenceKey("AccessToken")
    fun cachedData(): JsonPref<AccessTokenV2>

}
