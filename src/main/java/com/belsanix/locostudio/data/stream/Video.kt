/*
 * Models a stream or recorded video that Gson decodes, and computes derived values each time they
 * are read. These include the player socket address, chat topic, live flag, chat defaults, HLS
 * address, formatted duration and seconds since upload. Equality and hashing use only uid, so
 * copies whose counts, likes or flags differ still match in sets, maps and list lookups.
 */
package com.belsanix.locostudio.data.stream

import app.stream.model.ChatMode
import app.stream.support.formatTimePart

import com.google.gson.annotations.SerializedName

import com.belsanix.locostudio.data.core.PageItem
import com.belsanix.locostudio.data.stream.chat.ChatConfig

data class Video(
    @SerializedName("thumbnail_url_small")
    val thumbnail: String?,
    @SerializedName("total_views")
    val totalViewCount: Long,
    @SerializedName("title")
    val streamTitle: String?,
    @SerializedName("status")
    val status: Int,
    @SerializedName("duration")
    var durationInSeconds: Long = 0,
    @SerializedName("viewersCurrent")
    val viewersCurrent: Long ,
    @SerializedName("created_at")
    val streamUploadTime: Long = 0,
    @SerializedName("stream_start_time")
    val streamStartTime: Long = 0,
    @SerializedName("uid")
    val uid: String,
    @SerializedName("alias")
    val streamerAlias: String?,
    @SerializedName("game")
    val game: Game?,
    @SerializedName("conf")
    val conf: VideoConf?,
    @SerializedName("streamer")
    var streamer: Streamer?,
    @SerializedName("tags")
    var tags: List<String> = arrayListOf(),
    @SerializedName("description")
    var description: String?,
    @SerializedName("likes")
    var likeCount: Long?,
    @SerializedName("is_liked")
    var isLiked: Boolean = false,
    @SerializedName("chat_config")
    var chatConfig: ChatConfig? = null,
    @SerializedName("diamond_confetti_url")
    var diamondConfettiURL : String? = null,
    @SerializedName("can_battleup")
    var canBattleUp : Boolean = false,
    @SerializedName("permissions")
    var permissions : Permissions?
) : PageItem {

    val playerURL: String
        get() = "ws://dev-stream-data.example/%s/ws/".format(uid)

    /**
     * Null when streamer is null. Otherwise the topic is built from uid alone, and the streamer
     * value itself goes unused.
     */
    val chatTopic: String?
        get() {
            return streamer?.let { streamer ->
                return "chat/$uid/message"
            }
        }

    val isLive: Boolean
        get() {
            // Counts as live only when status is exactly 20. Every other status is treated as not
            // live.
            return status == 20
        }

    val chatMode: ChatMode
        get() {
            return chatConfig?.chatMode ?: ChatMode.ALL
        }

    /**
     * Falls back to 10 whenever the chained lookup through chatConfig yields null.
     */
    val slowModeTime: Int
        get() {
            return chatConfig?.slowModeTime ?: 10
        }

    val streamURL: String?
        get() {
            return conf?.hls
        }

    val durationString: String
        get() {
            // Splits the total into hours, minutes and seconds, and passes each part through
            // formatTimePart. For example, 3725 yields parts 1, 2 and 5, and 125 yields 2 and 5. A
            // value of 45 yields the literal 00 and then 45. Hours are never wrapped into days.
            var seconds = this.durationInSeconds
            var text: String
            if (seconds >= 60) {
                var mins = seconds / 60
                seconds %= 60
                if (mins >= 60) {
                    var hours = mins / 60
                    mins %= 60
                    text = "${hours.formatTimePart()}:${mins.formatTimePart()}:${seconds.formatTimePart()}"
                } else {
                    text = "${mins.formatTimePart()}:${seconds.formatTimePart()}"
                }
            } else {
                text = "00:${seconds.formatTimePart()}"
            }
            return text
        }

    val joinedAfterSeconds: Int
        get() {
            // Takes the millisecond gap from streamUploadTime to now, divides it into whole
            // seconds and truncates to Int. For example, a 90500 ms gap gives 90.
            return ((System.currentTimeMillis() - streamUploadTime) / 1000).toInt()
        }

    override fun equals(other: Any?): Boolean {
        // Identity shortcut first, then a uid comparison; any object that is not a Video gives
        // false.
        if(other === this){
            return true
        }
        val video = other as? Video ?: return false
        return video.uid == uid
    }
    override fun hashCode(): Int {
        return uid.hashCode()
    }
}
