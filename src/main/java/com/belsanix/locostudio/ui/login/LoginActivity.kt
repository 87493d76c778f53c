/*
 * Hosts the login bottom sheet in R.id.container and observes the onboarding view model's
 * missingInfoResult through a LoginUserObserver. As a PlayerCallback it turns onPlay and onMessage
 * into long toasts, and any onMuteChanged call re-runs the missing-info check whatever its
 * arguments. Back presses are routed to the held sheet first, so the sheet's paging decides when
 * the activity itself goes back.
 */
package com.belsanix.locostudio.ui.login

import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import app.auth.login.ComponentBaseActivity
import app.auth.login.LoginBottomSheetFragment
import app.auth.login.LoginUserObserver
import app.stream.callback.PlayerCallback
import com.belsanix.locostudio.R
import com.belsanix.locostudio.ui.onboarding.OnBoardingViewModel

class LoginActivity : ComponentBaseActivity(), PlayerCallback {
    private val viewModel by viewModels<OnBoardingViewModel>()
    private var loginFragment: LoginBottomSheetFragment? = null

    override fun onPlay() {
       Toast.makeText(this, "Login Cancelled!", Toast.LENGTH_LONG).show()
    }

    override fun onMuteChanged(isMuted: Boolean, isLocal: Boolean) {
        viewModel.checkMissingInfoForStreaming()
    }

    override fun onMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun onBackPressed() {
        // On any page other than 1 the press is consumed by goToPreviousPage; on page 1, or when
        // no sheet is held, the default back handling runs.
        loginFragment?.let { fragment ->
            if (fragment.currentPage != 1) {
                fragment.goToPreviousPage()
                return
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation with saved state the restored sheet is reused; otherwise a new sheet is
        // added, and the field holds that instance.
        loginFragment = (supportFragmentManager.findFragmentByTag(
            LoginBottomSheetFragment::class.java.simpleName
        ) as? LoginBottomSheetFragment) ?: LoginBottomSheetFragment().also { fragment ->
            supportFragmentManager.beginTransaction().apply {
                add(
                    R.id.container,
                    fragment,
                    LoginBottomSheetFragment::class.java.simpleName
                )
                commit()
            }
        }
        // The activity is the lifecycle owner, so results reach the observer only while it is
        // started and the observer is removed when the activity is destroyed.
        viewModel.missingInfoResult.observe(this, LoginUserObserver(this))
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_login
    }


    companion object {
        const val DEFAULT_CODE: Int = 0
    }
}
