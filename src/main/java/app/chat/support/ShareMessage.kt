/*
 * Holds the share texts and tracker links sent by the server, and turns a streamer profile into
 * share text. profileShareMessage builds a streamer deep link and wraps it in a JSON
 * DeepLinkParams. It then asks getShareLink for a tracker URL, shortened on the IO dispatcher when
 * possible, and puts the username and that URL into the streamer template.
 */
package app.chat.support

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.belsanix.locostudio.data.core.DeepLinkParams
import com.belsanix.locostudio.data.user.Profile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URLEncoder

data class ShareMessage(
    @field:SerializedName("share_tracker_link") val shareLink: String,
    @field:SerializedName("share_tracker_link_af") val shareLinkAppsFlyer: String?,
    @field:SerializedName("refer_tracker_link") val referralLink: String,
    @field:SerializedName("streamer_share_copy") val streamer: String,
) {

    suspend fun profileShareMessage(profile: Profile): String {

        // With no session user, psid is empty and the link is still built.
        val psid = getSessionUser()?.uid ?: ""

        val uri = Uri.Builder()
            .encodedPath("https://share.example/client")
        uri.appendQueryParameter("type", 4.toString())
        uri.appendQueryParameter("streamer_uid", profile.userUid)

        val urlV1 = uri.build().toString()
        // Takes everything after the first "?", here "type=4&streamer_uid=abc", which later
        // becomes the raw forward params.
        val forwardParam = urlV1.substringAfter("?")

        // String.replace swaps every occurrence of each placeholder, and the match is
        // case-sensitive.
        return streamer
            .replace("<streamer_username>", profile.username ?: "", ignoreCase = false)
            .replace(
                "<download_url>", getShareLink(
                    deepLinkValue = Gson().toJson(DeepLinkParams().apply {
                        referrerId = psid
                        // The deep link is URL-encoded here, and the JSON holding it is encoded
                        // again below, so it ends up double-encoded in the final URL.
                        deepLink = URLEncoder.encode(Uri.Builder()
                            .encodedPath("https://share.example/client")
                            .apply {
                                appendQueryParameter("type", 4.toString())
                                appendQueryParameter("streamer_uid", profile.userUid)
                            }.build().toString(), "UTF-8")
                    }).run {
                        // Encodes the whole JSON so that it can sit as a single query value.
                        URLEncoder.encode(this, "UTF-8")
                    },
                    psid = psid,
                    urlType = 10,
                    forwardParam
                ), ignoreCase = false
            )
    }

    /**
     * Appends the parameters to the link exactly as given, so callers must pass values that are
     * already encoded.
     */
    suspend fun getShareLink(
        deepLinkValue: String,
        psid: String,
        urlType: Int,
        forwardParams: String): String {
        // For example: "…?deep_link_value=X&psid=u1&_forward_params=1&type=4&streamer_uid=abc",
        // built on shareLinkAppsFlyer, or on the template URL when that is null.
        val url =
            "${shareLinkAppsFlyer ?: "https://links.example/TEMPLATE_ID"}?deep_link_value=$deepLinkValue&psid=$psid&_forward_params=1&${
                forwardParams
            }"
        // Falls back to the full tracker link when no short link comes back
        return withContext(Dispatchers.IO) { getShortUrl(url, urlType) } ?: url
    }

}
