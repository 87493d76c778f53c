/*
 * Shows the suspended-account screen, builds a support chat client in onCreate and gives both
 * buttons listener classes built with this activity. start opens the screen from any context.
 * supportHelper stays null until onCreate, so the support listener can only use it after the
 * activity is created.
 */
package com.belsanix.locostudio.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.auth.login.SuspendedSignUpClickListener
import app.auth.login.SuspendedSupportClickListener
import app.base.BaseActivity
import app.chat.support.SessionManager
import com.belsanix.locostudio.R
import io.verloop.sdk.Verloop
import io.verloop.sdk.VerloopConfig

/**
 * Tells the user the account is suspended: "Try again" goes back to sign-up, "Support" opens the
 * support chat.
 */
class SuspendedUserActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Sends no extras, so the screen receives nothing about the account.
            context.startActivity(Intent(context, SuspendedUserActivity::class.java))
        }
    }

    @JvmField var supportHelper: Verloop? = null

    override fun getLayoutResId(): Int = R.layout.activity_suspended_user

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No one is signed in here, so the chat names the install.
        val config = VerloopConfig("YOUR_APP_ID", SessionManager.getAppsFlyerEvents())
        // Adds a custom field that names this screen as the chat's source.
        config.customFields.add(config.customField("source", "studio_suspended", 0))
        config.flag = false
        config.apiKey = "YOUR_API_KEY"
        supportHelper = Verloop(this, config)

        findViewById<View>(R.id.tryAgainButton).setOnClickListener(SuspendedSignUpClickListener(this))
        findViewById<View>(R.id.supportButton).setOnClickListener(SuspendedSupportClickListener(this))
    }
}
