/*
 * Reacts to the three outcomes of a Facebook login for the login sheet. A successful login starts
 * an asynchronous Graph API request for the user's email, and only that request's callback passes
 * the result on to goToAuth. Cancel and error both flip the login ViewFlipper back to child 0 and
 * track the event as false; cancel then calls onPlay, while error shows a message.
 */
package app.auth.login

import android.os.Bundle
import android.widget.ViewFlipper
import com.belsanix.locostudio.R
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult

class FacebookLoginCallback(private val fragment: LoginBottomSheetFragment) :
    FacebookCallback<LoginResult> {
    override fun onSuccess(loginResult: LoginResult) {

        var bundle: Bundle? = null

        // The bundle is built inside the request callback, so goToAuth runs after the request
        // finishes, not when onSuccess returns.
        val request = GraphRequest.newMeRequest(
            loginResult.accessToken
        ) { data, _ ->

                // Get facebook data from login
                bundle = Bundle().apply {
                    putString(
                        "email",
                        data?.optString("email")
                    )
                    putString(
                        "provider",
                        "facebook"
                    )
                }

                // hit Auth
                fragment.goToAuth(bundle)
            }
        request.parameters = Bundle().apply {
            putString("fields", "email")
        }
        request.executeAsync()

    }

    override fun onCancel() {
        fragment.view?.findViewById<ViewFlipper>(R.id.loginViewFlipper)?.displayedChild = 0
        fragment.eventName = "studio_login_facebook"
        fragment.trackEvent("studio_login_facebook", false)
        fragment.listener?.onPlay()
    }

    override fun onError(exception: FacebookException) {
        fragment.view?.findViewById<ViewFlipper>(R.id.loginViewFlipper)?.displayedChild = 0
        fragment.trackEvent("studio_login_facebook", false)
        fragment.eventName = "studio_login_facebook"
        fragment.listener?.onMessage("Problem while logging in at the moment")
    }
}
