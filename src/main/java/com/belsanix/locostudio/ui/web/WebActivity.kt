package com.belsanix.locostudio.ui.web

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.MailTo
import android.net.ParseException
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.cardview.widget.CardView

import app.web.BackClickListener
import app.web.FileChooserCallback
import app.web.InjectableActivity
import app.web.PageLoadObserver
import app.web.TokenLoadObserver
import app.web.WebNavigationCallbacks
import app.chat.support.AppUtils
import app.chat.support.SessionManager

import com.belsanix.locostudio.R
import com.belsanix.locostudio.network.http.BackendUrl
import com.belsanix.locostudio.utils.CustomSwipeRefreshLayout

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

import java.net.URISyntaxException

class WebActivity : InjectableActivity() {
    /**
     * Read from the intent in onCreate; when true the toolbar card is hidden.
     */
    var isStreamerDashboard: Boolean = false

    @JvmField var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * When false, onBackPressed ignores the back key completely, so it neither walks web history
     * nor closes the activity.
     */
    var nativeBackEnabled: Boolean = true

    override fun getLayoutResId(): Int {
        return R.layout.activity_web
    }

    private val viewModel by viewModels<WebViewModel>()
    private val defaultEmail: String? by lazy { SessionManager.getInstance().urlConfig?.supportEmail }
    /**
     * Back first walks the web view's own history, and the activity closes only when that history
     * is empty.
     */
    override fun onBackPressed() {
        if (!nativeBackEnabled) return
        val webView = findViewById<WebView>(R.id.webView)
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Registered as a field initializer because the result API requires registration before the
     * activity is started.
     */
    private val fileChooserLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), FileChooserCallback(this));

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A web address the code names goes where the backend setting points it.
        val webURL: String? = intent.getStringExtra("web_url")
            ?.let { url -> url.toHttpUrlOrNull()?.let { BackendUrl.of(it).toString() } ?: url }
        // A URL that okhttp can parse is rewritten through BackendUrl.of, and one it cannot parse
        // is kept as given. A present but empty extra closes the activity at once. A missing extra
        // (null) does not, but then onCreate itself loads nothing.
        if (webURL != null && webURL.isEmpty()) {
            finish()
            return
        }
        val scope = intent.getStringExtra("scope")
        isStreamerDashboard = intent.getBooleanExtra("is_streamer_dashboard", false)
        nativeBackEnabled = intent.getBooleanExtra("enable_native_back_press", true)
        findViewById<CardView>(R.id.webToolbar)?.let {
            AppUtils.setVisible(it, !isStreamerDashboard)
        }
        // With a scope, a progress message is shown and the token request starts, and the direct
        // load at the end of onCreate is skipped.
        if (!scope.isNullOrEmpty()) {
            showProgress("Please wait..");
            viewModel.loadToken(scope)
        }
        findViewById<ImageView>(R.id.webBackButton)?.setOnClickListener(BackClickListener(this))
        val toolBarTitle: String = intent.getStringExtra("toolBarTitle").orEmpty()
        findViewById<CustomSwipeRefreshLayout>(R.id.webSwipeRefresh)?.let {
            it.isRefreshing = false
            it.setOnRefreshListener(WebNavigationCallbacks(this))
        }
        // Unlike the other lookups this one has no null check, so the layout must contain
        // webTitle.
        findViewById<TextView>(R.id.webTitle).text = toolBarTitle
        val webView = findViewById<WebView>(R.id.webView)
        webView?.let {
            it.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            it.settings.domStorageEnabled = true
            it.settings.allowContentAccess = true;
            it.settings.allowFileAccess = true
            it.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            it.settings.javaScriptEnabled = true
            it.webViewClient = (object : WebViewClient() {
                override fun onReceivedHttpAuthRequest(
                    view: WebView,
                    handler: HttpAuthHandler,
                    host: String,
                    realm: String
                ) {
                    // The host is worked out again on each challenge from the backend-mapped base
                    // address. If it cannot be parsed, backendHost is null and every challenge
                    // goes to the default handling.
                    val backendHost = BackendUrl.of("https://streamhub.example/").toString().toHttpUrlOrNull()?.host
                    // Credentials are given only on a case-insensitive match with the backend
                    // host.
                    if (backendHost != null && host.equals(backendHost, ignoreCase = true)) {
                        handler.proceed("<http-auth-user>", "<http-auth-password>")
                    } else {
                        super.onReceivedHttpAuthRequest(view, handler, host, realm)
                    }
                }

                // Returning true tells the WebView that the app handled the link and the WebView
                // must not load it.
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    val url: String = request?.url.toString()
                    // A missing recipient or subject falls back to the session's support email and
                    // a fixed subject. A malformed link falls back for all three parts.
                    if (url.startsWith("mailto:")) {
                        var emailId: String = ""
                        var subject: String = ""
                        var body: String = ""
                        try {
                            val mailTo = MailTo.parse(url)
                            emailId = mailTo.to ?: defaultEmail.orEmpty()
                            subject = mailTo.subject ?: "Loco Help"
                            body = mailTo.body.orEmpty()
                        } catch (e: ParseException) {
                            emailId = defaultEmail.orEmpty()
                            subject = "Loco Help"
                            body = ""
                        }
                        val intent = openEmailCompose(emailId, subject, body)
                        startActivity(intent)
                        return true
                    }
                    // intent:// links are handed to a matching app instead of the web view
                    if (request != null && url.startsWith("intent://")) {
                        try {
                            val context: Context = this@WebActivity
                            // URI_INTENT_SCHEME parses the intent: URI form, including its
                            // #Intent;...;end fragment, into an Intent.
                            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            if (intent != null) {
                                // Adding BROWSABLE and clearing the component and selector means
                                // only activities that accept browser-launched links can be
                                // chosen, never an explicit target named in the link.
                                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                intent.component = null
                                intent.selector = null
                                val packageManager: PackageManager = context.packageManager
                                // MATCH_DEFAULT_ONLY counts only activities that accept implicit
                                // launches. With no match the activity closes and shows a toast.
                                val info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                                if (info != null) {
                                    startActivity(intent)
                                } else {
                                    finish()
                                    AppUtils.showToast(this@WebActivity, "Not able to the link!")
                                }
                                return true
                            }
                        } catch (e: URISyntaxException) {
                            finish()
                            AppUtils.showToast(this@WebActivity, "Not able to the link!")
                        }
                    } else {
                        view?.loadUrl(url)
                    }
                    return false;
                }
            });
            // The session access token is set as a cookie for the backend base address, and this
            // happens before any page load in onCreate.
            val defaultCookieSyncMgr = "accessToken=${SessionManager.accessToken}; path=/";
            CookieManager.getInstance().setCookie(BackendUrl.of("https://streamhub.example/"), defaultCookieSyncMgr)
            it.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    // The bar is hidden once progress passes 70 percent rather than at completion.
                    // The visibility check makes later progress calls do nothing.
                    if (newProgress > 70) {
                        val progressBar = findViewById<LinearLayout>(R.id.progressBar)
                        if (progressBar != null && AppUtils.isVisible(progressBar)) {
                            AppUtils.hide(progressBar)
                            webView.invalidate()
                        }
                    }
                }

                // Title length picks the size, for example 10 characters gives 16sp, 20 gives 14sp
                // and 30 gives 12sp. An empty title falls to else and gets 12sp.
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    if(title != null) {
                        // Longer titles get a smaller font
                        val textSize = when(title.length) {
                            in 1..15 -> 16f
                            in 16..25 -> 14f
                            else -> 12f
                        }
                        findViewById<TextView>(R.id.webTitle)?.textSize = textSize
                        findViewById<TextView>(R.id.webTitle)?.text = title
                    }
                }

                override fun onShowFileChooser(
                    webView: WebView?, filePathCallback1: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams
                ): Boolean {
                    AppUtils.log("LocoFileChooser", "opening file chooser")
                    // Any earlier unanswered request is answered with null before the new callback
                    // is stored, so no callback is left pending.
                    filePathCallback?.onReceiveValue(null)
                    filePathCallback = null
                    filePathCallback = filePathCallback1;
                    val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT);
                    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    // Only images are offered in the picker.
                    contentSelectionIntent.type = "image/*";
                    val chooserIntent = Intent(Intent.ACTION_CHOOSER);
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                    chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                    try {
                        fileChooserLauncher.launch(chooserIntent);
                        return true
                    } catch (e: ActivityNotFoundException) {
                        filePathCallback = null;
                        AppUtils.showToast(this@WebActivity, "Cannot Open File Chooser")
                        return false
                    }
                }
            }

        }
        // Both observers follow this activity's lifecycle. TokenLoadObserver receives the resolved
        // URL, which may be null.
        viewModel.tokenResponse.observe(this, TokenLoadObserver(this, webURL))
        viewModel.messages.observe(this, PageLoadObserver(this))
        // onCreate loads the page itself only when no token is awaited.
        if (scope.isNullOrEmpty() && webURL != null) {
            findViewById<WebView>(R.id.webView)?.loadUrl(webURL)
        }
    }

    /**
     * Prefers a SENDTO mailto: intent with each part URI-encoded. If no app handles it, it falls
     * back to a chooser over a plain-text SEND that carries the same address, subject and body as
     * extras. The shown code never returns null.
     */
    private fun openEmailCompose(toEmail: String, subject: String, message: String): Intent? {
        val sendTo = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:${Uri.encode(toEmail)}?subject=${Uri.encode(subject)}&body=${Uri.encode(message)}")
        }

        val activities: MutableList<ResolveInfo?> = packageManager.queryIntentActivities(sendTo, 0)
        return if(activities.isEmpty()) Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_EMAIL,arrayOf(toEmail))
            putExtra(Intent.EXTRA_SUBJECT,subject)
            putExtra(Intent.EXTRA_TEXT,message)
        }, "Loco Plus Help!") else {
            sendTo
        }
    }

    companion object {
        const val REQUEST_NONE = 0
    }
}
