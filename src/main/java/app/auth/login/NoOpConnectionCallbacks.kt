package app.auth.login

import android.os.Bundle

/**
 * Both callbacks ignore their arguments and do nothing.
 */
class NoOpConnectionCallbacks : c.g.a.e.e.k.d.a {
    override fun e(cause: Int) {
    }

    override fun h(bundle: Bundle?) {
    }
}
