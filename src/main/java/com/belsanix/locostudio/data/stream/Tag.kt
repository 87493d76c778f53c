/*
 * Holds a tag record that Gson fills from JSON and that can travel between Android components in a
 * Parcel. is_selected is marked transient, so Gson skips it, but the parcel still carries it.
 * writeToParcel and CREATOR must keep the same field order and encoding, or reading a parcel will
 * shift values into the wrong fields. Identity depends only on tag_uid.
 */
package com.belsanix.locostudio.data.stream

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import com.belsanix.locostudio.data.core.PageItem

class Tag(
    @SerializedName("tag_uid")
    val tag_uid: String?,
    @SerializedName("display_name")
    var display_name: String?,
    @SerializedName("is_active")
    var is_active: Boolean?,
    @Transient
    var is_selected: Boolean = false
) : PageItem, Parcelable {

    /**
     * Only tag_uid is compared, so two tags with the same id but different names or flags are
     * equal, and two tags with null ids are equal as well.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Tag) {
            this.tag_uid == other.tag_uid
        } else {
            false
        }
    }

    /**
     * Matches equals: a null tag_uid hashes to 0, and otherwise the hash is the id's hash.
     */
    override fun hashCode(): Int {
        return tag_uid?.hashCode() ?: 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tag_uid)
        parcel.writeString(display_name)
        // A leading 0 marks a missing value, otherwise 1 followed by the flag
        val active = is_active
        if (active == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (active) 1 else 0)
        }
        parcel.writeInt(if (is_selected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Tag> {
        override fun createFromParcel(parcel: Parcel): Tag {
            // Arguments are read in the order writeToParcel wrote them. The third argument reads
            // the presence marker first, and reads a second int only when the marker is 1. For
            // example, ints 1,0 give false, and a lone 0 gives null.
            return Tag(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Tag?> {
            return arrayOfNulls(size)
        }
    }
}
