/*
 * Models a sticker parsed by Gson from the serialized field names, turning its integer codes into
 * tier and type values and carrying screen state (selection, suggestion, tab name, grid position)
 * outside the constructor. toMap builds a key-value map in which the caller's entries override the
 * sticker's own. writeToParcel and CREATOR.createFromParcel must keep the same field order, since
 * the parcel is read back by position.
 */
package com.belsanix.locostudio.data.stream.chat.sticker

import android.os.Parcel
import android.os.Parcelable
import app.stream.model.StickerType
import app.stream.model.SubscriptionTier
import com.google.gson.annotations.SerializedName
import com.belsanix.locostudio.data.core.PageItem

data class Sticker(
    @SerializedName("amount") val amount: Int,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("currency_type") val currencyTypeValue: Int, // gold, diamond
    @SerializedName("sticker_type") val stickerTypeValue: Int, // lottie, image, gif
    @SerializedName("image_url") var imageUrl: String,
    @SerializedName("sticker_id") val stickerId: String,
    @SerializedName("tab_key") val tabKey: Int,
    @SerializedName("background_color") val bgColor: String,
    @SerializedName("collapse_after") val collapseAfterInMS: Long,
    @SerializedName("is_animated") val animated: Boolean?,
    @SerializedName("fallback_lottie_url") val defaultLottie: String?,
    @SerializedName("updated_at") val updatedAt: String
) : PageItem, Parcelable {

    /**
     * These fields sit outside the constructor, so they are not parcelled and data-class equals
     * and copy ignore them; a sticker rebuilt from a parcel has the defaults.
     */
    var isSelected = false
    var isSuggested = false
    var tabName: String? = null

    /**
     * -1 means no position has been applied yet.
     */
    var hPos = -1
    var vPos = -1

    // Turns a flat index into a 1-based column and row of a 4-column grid
    fun applyPosition(pos: Int, toRowCol: Boolean = true) {
        // Example: pos 5 gives column 2, row 2; pos 3 gives column 4, row 1.
        if (toRowCol) {
            hPos = (pos % 4) + 1
            vPos = (pos / 4) + 1
        } else {
            // Without grid conversion, only hPos takes the raw index and vPos keeps its previous
            // value.
            hPos = pos
        }
    }

    val currencyType: SubscriptionTier
        get() = when(currencyTypeValue) {
            10 -> SubscriptionTier.GOLD
            20 -> SubscriptionTier.DIAMOND
            else -> SubscriptionTier.GOLD
        }

    val isDiamond: Boolean
        get() = currencyTypeValue == 20

    val stickerType: StickerType
        get() = when(stickerTypeValue) {
            10 -> StickerType.LOTTIE
            20 -> StickerType.IMAGE
            30 -> StickerType.GIF
            else -> StickerType.LOTTIE
        }

    val isLottie: Boolean
        get() = stickerType == StickerType.LOTTIE

    fun toMap(data: Map<String, Any?> = HashMap()): HashMap<String, Any?> {
        val dataMap: HashMap<String, Any?> = HashMap()
        dataMap["amount"] = amount
        dataMap["created_at"] = createdAt
        dataMap["currency_type"] = currencyTypeValue
        dataMap["image_url"] = imageUrl
        dataMap["sticker_id"] = stickerId
        dataMap["tab_key"] = tabKey
        dataMap["background_color"] = bgColor
        dataMap["collapse_after"] = collapseAfterInMS
        // A null animated flag goes into the map as false.
        dataMap["is_animated"] = animated ?: false
        dataMap["updated_at"] = updatedAt

        // Caller entries are applied last, so a key such as "amount" replaces the sticker's own
        // value.
        for(key in data.keys) {
            dataMap[key] = data[key]
        }

        return dataMap
    }

    override fun describeContents(): Int { return 0 }

    /**
     * The write order here must match the read order in createFromParcel, field for field.
     */
    override fun writeToParcel(out: Parcel, flag: Int) {
        out.apply {
            writeInt(amount)
            writeString(createdAt)
            writeInt(currencyTypeValue)
            writeInt(stickerTypeValue)
            writeString(imageUrl)
            writeString(stickerId)
            writeInt(tabKey)
            writeString(bgColor)
            writeLong(collapseAfterInMS)
            // A leading 0 marks a missing value, 1 is followed by the value itself
            if (animated == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (animated) 1 else 0)
            }
            writeString(defaultLottie)
            writeString(updatedAt)
        }
    }

    companion object CREATOR : Parcelable.Creator<Sticker> {
        override fun createFromParcel(parcel: Parcel): Sticker = parcel.run {
            // Arguments are read in constructor order; for animated, the marker is read first, so
            // 0 gives null, 1 then 0 gives false, and 1 then 1 gives true.
            Sticker(
                readInt(),
                readString()!!,
                readInt(),
                readInt(),
                readString()!!,
                readString()!!,
                readInt(),
                readString()!!,
                readLong(),
                if (readInt() == 0) null else readInt() != 0,
                readString(),
                readString()!!
            )
        }
        override fun newArray(size: Int): Array<Sticker?> = arrayOfNulls(size)
    }
}
