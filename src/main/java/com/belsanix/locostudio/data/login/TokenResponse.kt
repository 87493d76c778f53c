/*
 * Holds the token reply that Gson maps from JSON and lets it travel between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor must handle the five fields in the same
 * order and with the same types.
 */
package com.belsanix.locostudio.data.login

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import com.belsanix.locostudio.data.user.Transaction

data class TokenResponse(
    @SerializedName("access_token")
    val token: String?,

    @SerializedName("refresh_token")
    val refreshToken: String?,

    @SerializedName("sign_up")
    val isSignUp: Boolean = false,

    @SerializedName("token_type")
    val tokenType: Int = 1,

    @SerializedName("login_bonus")
    val transaction: Transaction?
) : Parcelable {
    /**
     * Reads the fields back in the order writeToParcel wrote them; the sign-up flag is stored as
     * an int, so any nonzero value reads back as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readParcelable(TokenResponse::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeString(refreshToken)
        parcel.writeInt(if (isSignUp) 1 else 0)
        parcel.writeInt(tokenType)
        parcel.writeParcelable(transaction, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<TokenResponse> {
        override fun createFromParcel(parcel: Parcel): TokenResponse {
            return TokenResponse(parcel)
        }

        override fun newArray(size: Int): Array<TokenResponse?> {
            return arrayOfNulls(size)
        }
    }
}
