/*
 * Wraps a Message with an identifier under the JSON keys id and data. It becomes Parcelable by
 * writing the id and then a flagged Message through Message's own parcel code. Equality and
 * hashing look only at id, so two responses with different messages but the same id, or with both
 * ids null, count as equal in sets and lists.
 */
package com.belsanix.locostudio.data.stream.chat

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MessageResponse(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("data")
    var message: Message? = null
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        return if (other is MessageResponse) {
            id == other.id
        } else false
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        if (message == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            message?.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MessageResponse> {
            override fun createFromParcel(parcel: Parcel): MessageResponse {
                return MessageResponse(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Message.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<MessageResponse?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Builds a new Message from this one's constructor fields, so isActive goes back to true,
         * and pairs it with the current epoch milliseconds as the id.
         */
        fun Message.toMessageResponse(id : String? = null) : MessageResponse {
            val generatedId = System.currentTimeMillis().toString()
            val message2 = Message(type, message, originalMsg, profile, sticker, cta, promptKey, chatMetaData, streamerUid, actorUserName, blockedUserName, modearatorTypeValue, msgTime, clientMsgId)
            return MessageResponse(generatedId, message2)
        }
    }
}
