/*
 * A bridge that exposes these methods to a WebView's JavaScript. Page code can toggle
 * pull-to-refresh, read the tokens fixed at construction, detect the studio host, close the
 * activity, share text, or open a URL in another app. Calls arrive on the WebView's JavaScript
 * bridge thread, not the main thread.
 */
package app.web

import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import app.chat.support.EventLogger.log
import app.chat.support.shareMessageV2
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belsanix.locostudio.ui.web.WebActivity

class ScopedWebJsInterface(
    private val webActivity: WebActivity,
    private val accessToken: String,
    private val refreshToken: String,
    private val swipeRefresh: SwipeRefreshLayout
) {

    @JavascriptInterface
    fun enableAndroidSwipe(enable: Boolean) {
        // Passing false stops the SwipeRefreshLayout from reacting to pulls until the page enables
        // it again.
        swipeRefresh.isEnabled = enable
    }

    @JavascriptInterface
    fun getAccessToken(): String {
        // Logs only that the token was read, never its value.
        log("ScopedWebJSInterface", "access token called")
        return accessToken
    }

    @JavascriptInterface
    fun getRefreshToken(): String {
        log("ScopedWebJSInterface", "refresh token called")
        return refreshToken
    }

    @JavascriptInterface
    fun isStudio(): Boolean {
        // Always returns true in this host.
        return true
    }

    @JavascriptInterface
    fun exit() {
        log("ScopedWebJSInterface", "exit")
        // Closes the whole WebActivity, not just the current page.
        webActivity.finish()
    }

    @JavascriptInterface
    fun share(message: String) {
        // Shares the text alone, passing null for both the image URL and the bitmap.
        shareMessageV2(webActivity, message, null, null)
    }

    @JavascriptInterface
    fun openInExternalBrowser(url: String) {
        log("ScopedWebJSInterface", "openInExternalBrowser")
        // If no app can handle the ACTION_VIEW intent, startActivity throws
        // ActivityNotFoundException, which is not caught here.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        webActivity.startActivity(intent)
    }
}
