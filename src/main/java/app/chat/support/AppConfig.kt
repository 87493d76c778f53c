/*
 * Gson model of the app config, with nullable version, share message, URL and flag sections and a
 * non-null stream section. The extra read-only properties are aliases that return those same
 * section objects and compute nothing.
 */
package app.chat.support

import com.google.gson.annotations.SerializedName

// Class for config
data class AppConfig(
    @SerializedName("version") val version: Int?,
    @SerializedName("shareMessage") val shareMessage:ShareMessage?,
    @SerializedName("url") val url: Url?,
    @SerializedName("stream") val stream: Stream,
    @SerializedName("flags") val flags: Flag?
) {
    val flag: Flag? get() = flags
    val urls: Url? get() = url
    val defaults: Stream get() = stream
    val settings: Stream get() = stream
    val streamDefaults: Stream get() = stream
    val prefKeys: Stream get() = stream

    companion object {
        /** The session store, where sign-in keeps the Google token. */
        @JvmStatic fun getInstance() = SessionManager.DeepLinkStore
    }
}
