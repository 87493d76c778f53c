package app.chat.support

import com.google.gson.annotations.SerializedName

// Class for config
data class AppConfig(
    @SerializedName("version") val version: Int?,
    @SerializedName("shareMessage") val shareMessage:SdkConstants?,
    @SerializedName("url") val url: UrlConfig?,
    @SerializedName("stream") val stream: Stream,
    @SerializedName("flags") val flags: Flag?
)
