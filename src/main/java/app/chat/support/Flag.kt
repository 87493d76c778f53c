/*
 * Holds app-wide feature and audio settings read from config JSON. Every property has a default,
 * so Kotlin generates a no-argument constructor that Gson uses, and keys missing from the JSON
 * keep these defaults.
 */
package app.chat.support

import com.google.gson.annotations.SerializedName

/**
 * With the default storeVersionCode of 74, the chat controller's version check evaluates to false.
 */
data class Flag(

    @SerializedName("play_store_version_code")
    val storeVersionCode: Int = 74,
    @SerializedName("purge_chat_after")
    val purgeChatAfter: Int = 300,

    @SerializedName("noise_suppressor_enable")
    val noiseSuppressorEnable: Boolean = false,
    @SerializedName("stereo_enable")
    val stereoEnable: Boolean = true,
    @SerializedName("echo_canceler_enable")
    val echoCancelerEnable: Boolean = false,

    @SerializedName("start_stream_automatically")
    val startStreamAutomatically: Boolean = false,

    @SerializedName("audio_bit_rate")
    val audioBitRate: Int = 64,
    @SerializedName("audio_sample_rate")
    val audioSampleRate: Int = 32_000,

    @SerializedName("min_version_code")
    val minVersionCode: Int = 1,

    @SerializedName("microphone_audio_source")
    val audioSource: Int = 1

)
