/*
 * Implementations receive each token together with the service that issued it.
 */
package app.push.moengage.listener

import app.push.moengage.model.Token

/**
 * Told each new push token (FCM or MiPush).
 */
interface TokenListener {
    fun onTokenAvailable(token: Token)
}
