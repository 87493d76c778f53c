/*
 * Carries a transaction amount plus integer currency and transaction type codes, mapped from JSON
 * keys by Gson and passed between Android components as a Parcelable.
 */
package com.belsanix.locostudio.data.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Transaction(
    @SerializedName("amount")
    val amount: Long = 0,
    @SerializedName("currency_type")
    private val currencyTypeValue: Int,
    @SerializedName("transaction_type")
    private val transactionTypeValue: Int
) : Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them: a long, then two ints.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(amount)
        parcel.writeInt(currencyTypeValue)
        parcel.writeInt(transactionTypeValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android calls this CREATOR to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<Transaction> {
        override fun createFromParcel(parcel: Parcel): Transaction {
            return Transaction(parcel)
        }

        override fun newArray(size: Int): Array<Transaction?> {
            return arrayOfNulls(size)
        }
    }
}
