/*
 * Signs the user out: logout() wipes the "IvoryUserPref" preferences and the session's device
 * tokens, signs out of the Facebook, AppsFlyer and Google SDKs, then either restarts at the splash
 * screen or launches FetchDeviceTokenCoroutine on the view model. onCreate reads the optional
 * message and the force flag from the intent before it attaches the two LiveData observers. Those
 * observe calls are the first access to viewModel, so they also create the view model.
 */
package com.belsanix.locostudio.ui.base

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.activity.support.BaseInjectActivity
import app.activity.support.FetchDeviceTokenCoroutine
import app.activity.support.LogoutObserver
import app.activity.support.LogoutTokenObserver
import app.chat.support.SessionManager
import com.facebook.login.LoginManager
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.belsanix.locostudio.R
import com.belsanix.locostudio.ui.splash.SplashActivity
import kotlinx.coroutines.launch

class LogoutActivity : BaseInjectActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Set from the "force_logout" extra in onCreate, defaulting to false; logout() uses it to
     * choose between going straight to the splash screen and launching the token coroutine.
     */
    var forceLogout: Boolean = false
    /**
     * Created on first access in the activity's own ViewModelStore, so the same instance survives
     * configuration changes; that first access, in onCreate, is also when LogoutViewModel's init
     * launches its coroutine.
     */
    private val viewModelDelegate = lazy {
        ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras).get(
            LogoutViewModel::class.java
        )
    }
    val viewModel by viewModelDelegate

    fun logout() {
        val read = getSharedPreferences("IvoryUserPref", 0)

        // Clears every key in this file; apply writes to disk asynchronously, so the steps below
        // do not wait for the write.
        read?.edit()?.clear()?.apply()
        SessionManager.appKeys.deviceToken().set(null)
        SessionManager.appKeys.deviceRefreshToken().set(null)
        LoginManager.getInstance().logOut()
        AppsFlyerLib.getInstance().setCustomerUserId(null)

        val options =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.google_web_client_id))
                .build()
        // signOut returns a Task that is not awaited, so the code below runs without waiting for
        // the Google sign-out to finish.
        GoogleSignIn.getClient(this, options).signOut()

        if (forceLogout) {
            val intent = Intent(this, SplashActivity::class.java)
            // NEW_TASK together with CLEAR_TASK opens the splash screen in a fresh task and
            // removes every existing activity, so Back cannot lead into the signed-out screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        } else {
            viewModel.viewModelScope.launch(block = FetchDeviceTokenCoroutine(viewModel))
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(arguments: Bundle?) {
        super.onCreate(arguments)
        setContentView(R.layout.activity_logout)

        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: IllegalStateException) {
            // Ignored; the orientation stays unchanged.
        }

        intent.getStringExtra("logout_message")?.let {
            findViewById<TextView>(R.id.logoutText).text = it
        }
        forceLogout = intent.getBooleanExtra("force_logout", false)

        viewModel.loggedOut.observe(this, LogoutObserver(this))
        viewModel.tokenResult.observe(this, LogoutTokenObserver(this))
    }

    override fun onBackPressed() {
        // Do not allow back press.
    }
}
