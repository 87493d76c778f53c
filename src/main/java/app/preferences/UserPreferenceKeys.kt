/*
 * Declares typed preference accessors for the signed-in user's data and stream settings. These
 * cover auth tokens, user and profile, the chosen app and overlay, stream bitrate, resolution, fps
 * and frame, chat config and notification settings. Each method is bound to a stored key by
 * @PreferenceKey. The last group gives second names to keys already declared above, so both names
 * reach the same stored value.
 */
package app.preferences

import app.prefs.BooleanPref
import app.prefs.FloatPref
import app.prefs.IntPref
import app.prefs.JsonPref
import app.prefs.PreferenceKey
import app.prefs.StringPref
import com.belsanix.locostudio.data.stream.OverlayItem
import com.belsanix.locostudio.data.stream.OverlayStreamerData
import com.belsanix.locostudio.data.stream.StreamData
import com.belsanix.locostudio.data.stream.chat.ChatConfigUpdate
import com.belsanix.locostudio.data.user.NotificationPreferenceMap
import com.belsanix.locostudio.data.user.Profile
import com.belsanix.locostudio.data.user.User
import com.belsanix.locostudio.data.user.UserPermission
import java.util.LinkedHashMap

interface UserPreferenceKeys {

    @PreferenceKey("auth_token")
    fun authToken(): StringPref

    /**
     * refreshToken below reads this same auth_refresh_token key, not device_refresh_token from
     * AppPreferenceKeys.
     */
    @PreferenceKey("auth_refresh_token")
    fun authRefreshToken(): StringPref

    @PreferenceKey("google_access_token")
    fun googleAccessToken(): StringPref

    @PreferenceKey("user")
    fun user(): JsonPref<User>

    @PreferenceKey("user_profile")
    fun userProfile(): JsonPref<Profile>

    @PreferenceKey("selected_overlay")
    fun selectedOverlay(): JsonPref<OverlayItem>

    @PreferenceKey("selected_app")
    fun selectedApp(): StringPref

    @PreferenceKey("selected_app_package")
    fun selectedAppPackage(): StringPref

    /* Overlay */

    @PreferenceKey("controller_opacity")
    fun controllerOpacity(): FloatPref

    /* Stream default */

    @PreferenceKey("stream_default")
    fun streamDefault(): JsonPref<StreamData>

    @PreferenceKey("stream_bitrate")
    fun streamBitrate(): IntPref

    @PreferenceKey("streamer_stream_key")
    fun streamerStreamKey(): StringPref

    /**
     * Resolution is stored as an int, and resolutionPreference below shares this key.
     */
    @PreferenceKey("stream_resolution")
    fun streamResolution(): IntPref

    /**
     * fpsPreference below shares this stream_fps key, so both always hold the same int.
     */
    @PreferenceKey("stream_fps")
    fun streamFps(): IntPref

    /**
     * getStreamFrameSetting below uses this same key.
     */
    @PreferenceKey("stream_frame_enabled")
    fun streamFrameEnabled(): BooleanPref

    @PreferenceKey("stream_frame_file")
    fun streamFrameFile(): StringPref

    /**
     * overlayData below shares this key and type.
     */
    @PreferenceKey("overlay_streamer_data")
    fun overlayStreamerData(): JsonPref<OverlayStreamerData>

    @PreferenceKey("most_played")
    fun mostPlayed(): JsonPref<LinkedHashMap<String, Int>>

    /* Notification Settings */

    @PreferenceKey("notification_settings")
    fun notificationSettings(): JsonPref<NotificationPreferenceMap>

    @PreferenceKey("chat_config")
    fun chatConfig(): JsonPref<ChatConfigUpdate>

    /**
     * This is stored as a float, with units left to the callers that write it.
     */
    @PreferenceKey("current_stream_duration")
    fun currentStreamDuration(): FloatPref

    @PreferenceKey("profile_pushed_to_moengage")
    fun profilePushedToMoengage(): BooleanPref

    @PreferenceKey("user_permission")
    fun userPermission(): JsonPref<UserPermission>

    /* Deeplink Utils */
    @PreferenceKey("deeplink_value")
    fun deeplinkValue(): StringPref

    /* The same entries under the names other callers use */

    @PreferenceKey("auth_refresh_token")
    fun refreshToken(): StringPref

    /**
     * This is the same entry as overlayStreamerData, under a second name.
     */
    @PreferenceKey("overlay_streamer_data")
    fun overlayData(): JsonPref<OverlayStreamerData>

    @PreferenceKey("stream_fps")
    fun fpsPreference(): IntPref

    @PreferenceKey("stream_resolution")
    fun resolutionPreference(): IntPref

    /**
     * This is the same entry as streamFrameEnabled, so toggling either one changes both.
     */
    @PreferenceKey("stream_frame_enabled")
    fun getStreamFrameSetting(): BooleanPref

    /**
     * This is the same entry as selectedApp.
     */
    @PreferenceKey("selected_app")
    fun getSelectedApp(): StringPref

    /**
     * This is the same entry as selectedAppPackage.
     */
    @PreferenceKey("selected_app_package")
    fun getSelectedAppPackage(): StringPref
}
