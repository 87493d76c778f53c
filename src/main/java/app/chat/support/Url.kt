/*
 * Holds the app's link and contact settings as parsed by Gson, with each snake_case JSON key
 * mapped to a property. Only guestAvatarUrl is declared nullable.
 */
package app.chat.support

import com.google.gson.annotations.SerializedName

/**
 * Data class to hold URLs
 */
data class Url(
    @SerializedName("privacy_policy")
    val privacyPolicy: String,
    @SerializedName("tnc")
    val tnc: String,
    @SerializedName("about_loco")
    val aboutLoco: String,
    @SerializedName("support_email")
    val supportEmail: String,
    @SerializedName("streaming_faq")
    val streamingFaq: String,
    @SerializedName("wallet_faq")
    val walletFaq: String,
    @SerializedName("general_faq")
    val generalFaq: String,
    @SerializedName("guest_avatar")
    val guestAvatarUrl: String?,
    @SerializedName("mobile_dashboard_dev")
    val mobileDashboardDev: String,
    @SerializedName("mobile_dashboard_prod")
    val mobileDashboardProd: String
) {
    /**
     * The getter has no backing field, so Gson neither reads nor writes it, and it always returns
     * tnc.
     */
    val termsUrl: String get() = tnc
}
