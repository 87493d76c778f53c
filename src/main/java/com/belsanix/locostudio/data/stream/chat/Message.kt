/*
 * Models one chat message as Gson reads it from the JSON keys in its annotations, and passes it
 * between Android components as a Parcelable. Integer codes are turned into meaning on demand: the
 * moderator code goes through ModeratorType, and the message type code is checked inside
 * isSupported. writeToParcel and CREATOR.createFromParcel must handle the fields in the same
 * order, and each nullable object or Long is written behind a 0/1 presence flag.
 */
package com.belsanix.locostudio.data.stream.chat

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

import app.stream.model.MessageType
import com.belsanix.locostudio.data.stream.chat.sticker.Sticker

@Keep
data class Message(
    @SerializedName("type")
    var type: Int,

    @SerializedName("message")
    var message: String?,

    @SerializedName("original_msg")
    var originalMsg: String?,

    @SerializedName("profile")
    val profile: ChatProfile?,

    @SerializedName("sticker")
    val sticker: Sticker? = null,

    @SerializedName("prompt_cta")
    var cta: String? = null,

    @SerializedName("prompt_key")
    var promptKey: String? = null,

    @SerializedName("meta_data")
    val chatMetaData: ChatMetaData? = null,

    @SerializedName("streamer_uid")
    val streamerUid: String? = null,

    @SerializedName("actor_user_name")
    val actorUserName: String? = null,

    @SerializedName("blocked_user_name")
    val blockedUserName: String? = null,

    @SerializedName("moderator_type")
    val modearatorTypeValue: Int = -1,

    @SerializedName("msg_time")
    val msgTime: Long? = null,

    @SerializedName("client_msg_id")
    val clientMsgId: String? =null
) : Parcelable {
    /**
     * Recomputed on every read; the default -1, like any code other than 10, 20 or 30, gives
     * NOT_MODERATOR.
     */
    val modearatorType: ModeratorType
    get() = ModeratorType.get(modearatorTypeValue)

    // Supported when the type is known and the message carries text or a sticker
    fun isSupported(): Boolean {
        // Codes such as 2, 7 or 13 fall to UNSUPPORTED; for example, type 4 with only a sticker
        // passes, while type 1 with neither text nor sticker fails.
        val msgType = when (type) {
            1 -> MessageType.CHAT
            3 -> MessageType.PING
            6 -> MessageType.PROMPT
            4 -> MessageType.GOLD_STICKER
            5 -> MessageType.DIAMOND_STICKER
            10 -> MessageType.MOD_BOT
            11 -> MessageType.MOD_BOT_JOIN_UNJOIN
            12 -> MessageType.MOD_BOT_BLOCK_UNBLOCK
            20 -> MessageType.DELETED_CHAT
            else -> MessageType.UNSUPPORTED
        }
        return msgType != MessageType.UNSUPPORTED && !(sticker == null && message == null)
    }

    fun isLinkEnabled(): Boolean {
       // Missing metadata counts as links disabled.
       return chatMetaData?.isLinkEnabled ?: false
    }


    /**
     * Declared in the body, so it is left out of the data-class equals, hashCode and copy, and it
     * is never parceled; a Message rebuilt from a Parcel starts as true.
     */
    var isActive: Boolean = true

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(message)
        parcel.writeString(originalMsg)
        // A 0/1 flag comes before each nullable object so the reader knows whether to call that
        // type's creator.
        if (profile == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            profile.writeToParcel(parcel, flags)
        }
        if (sticker == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            sticker.writeToParcel(parcel, flags)
        }
        parcel.writeString(cta)
        parcel.writeString(promptKey)
        if (chatMetaData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            chatMetaData.writeToParcel(parcel, flags)
        }
        parcel.writeString(streamerUid)
        parcel.writeString(actorUserName)
        parcel.writeString(blockedUserName)
        parcel.writeInt(modearatorTypeValue)
        // writeLong cannot carry null, so a presence flag is written before the time.
        if (msgTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(msgTime)
        }
        parcel.writeString(clientMsgId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Message> {
        override fun createFromParcel(parcel: Parcel): Message {
            // Arguments follow the constructor order, which matches the write order above; reading
            // any field out of turn shifts every later value.
            return Message(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcelableCreator<ChatProfile>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Sticker.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcelableCreator<ChatMetaData>().createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<Message?> {
            return arrayOfNulls(size)
        }
    }
}
