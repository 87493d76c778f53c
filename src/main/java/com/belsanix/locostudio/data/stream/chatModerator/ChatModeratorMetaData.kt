package com.belsanix.locostudio.data.stream.chatModerator

import android.os.Parcel
import android.os.Parcelable

/**
 * @param streamer_id id of the streamer which the moderator moderates
 * @param streamer_username username of the streamer which the moderator moderates
 * @param mod_id id of the moderator who is logged in
 * @param mod_username username of the mod that is logged in
 * @param stream_uid stream_uid of the stream which user is currently viewing
 * @param streamer_category streamer's category id
 * @param category_name display name of category
 * @param actor_type type of the actor
 */
data class ChatModeratorMetaData(
    val streamer_id: String,
    val streamer_username: String,
    val mod_id: String,
    val mod_username: String,
    val stream_uid: String,
    val streamer_category: String?,
    val category_name: String,
    val actor_type: Int,
): Parcelable {
    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order, and createFromParcel reads them back in exactly
     * this sequence; adding, removing or reordering a field here must be mirrored there or every
     * later value shifts.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(streamer_id)
        out.writeString(streamer_username)
        out.writeString(mod_id)
        out.writeString(mod_username)
        out.writeString(stream_uid)
        out.writeString(streamer_category)
        out.writeString(category_name)
        out.writeInt(actor_type)
    }

    /**
     * The companion is named CREATOR because Android finds the Parcelable creator through a static
     * field of that name.
     */
    companion object CREATOR : Parcelable.Creator<ChatModeratorMetaData> {
        /**
         * Every string except streamer_category is asserted non-null, so a parcel written with a
         * null in any other string slot throws on read.
         */
        override fun createFromParcel(parcel: Parcel): ChatModeratorMetaData {
            return ChatModeratorMetaData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ChatModeratorMetaData?> {
            return arrayOfNulls(size)
        }
    }
}
