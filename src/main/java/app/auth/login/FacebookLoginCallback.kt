package app.auth.login

import android.os.Bundle
import android.widget.ViewFlipper
import com.belsanix.locostudio.R

/**
 * On success, fetches the email from the "me" request and passes it to goToAuth with provider
 * "facebook".
 */
class FacebookLoginCallback(private val fragment: LoginFragment) :
    c.a.q<c.a.s0.z> {
    override fun a(loginResult: c.a.s0.z) {

        // Assigned only inside the request callback, so it stays null until the response arrives.
        var bundle: Bundle? = null

        val request = c.a.z(
            loginResult.a_4,
            "me",
            null,
            null,
            c.a.a0 { data, _ ->

                // Get facebook data from login
                bundle = Bundle().apply {
                    // Email is null when the response data is null.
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
            })
        // Only the email field is asked for.
        request.l(Bundle().apply {
            putString("fields", "email")
        })
        request.d()

    }

    override fun b() {
        fragment.view?.findViewById<ViewFlipper>(R.id.loginViewFlipper)?.displayedChild = 0
        fragment.eventName = "studio_login_facebook"
        fragment.trackEvent("studio_login_facebook", false)
        fragment.listener?.onPlay()
    }

    /**
     * Same reset and event as b, plus an error message for the user.
     */
    override fun c(exception: c.a.s) {
        fragment.view?.findViewById<ViewFlipper>(R.id.loginViewFlipper)?.displayedChild = 0
        fragment.trackEvent("studio_login_facebook", false)
        fragment.eventName = "studio_login_facebook"
        fragment.listener?.onMessage("Problem while logging in at the moment")
    }
}
