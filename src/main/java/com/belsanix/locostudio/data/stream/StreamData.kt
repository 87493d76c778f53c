/*
 * Holds a stream's editable details and ingest settings that Gson maps from JSON, each property
 * bound to a snake_case key through @SerializedName, such as stream_key to streamKey.
 */
package com.belsanix.locostudio.data.stream

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so JSON keys that are absent stay null. The var
 * properties can be reassigned, while thumbnail, streamKey, ingestUrl and languageObject are fixed
 * once constructed.
 */
data class StreamData(
    @SerializedName("title")
    var title: String? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("language")
    var language: String? = null,

    @SerializedName("thumbnail")
    val thumbnail: String? = null,

    @SerializedName("tags")
    var tags: MutableList<String>? = null,

    @SerializedName("game")
    var game: String? = null,

    @SerializedName("stream_key")
    val streamKey: String? = null,

    @SerializedName("ingest_url")
    val ingestUrl: String? = null,

    @SerializedName("game_uid")
    var gameUid: String? = null,

    @SerializedName("game_object")
    var gameObject: Game? = null,

    @SerializedName("language_object")
    val languageObject: Language? = null
)
