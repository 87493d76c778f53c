/*
 * Delivers one token, paired with its push service, to each listener in the set, building a new
 * Token for every call. A listener that throws is logged and skipped, so the rest still get the
 * token.
 */
package app.push.moengage.notification;

import java.util.Set;

import app.push.moengage.listener.TokenListener;
import app.push.moengage.model.PushService;
import app.push.moengage.model.Token;
import sdk.core.internal.logger.Logger;

public final class ListenerNotifyTask implements Runnable {
    public final Set listeners;
    public final String token;
    public final PushService pushService;

    public ListenerNotifyTask(Set listeners, String token, PushService pushService) {
        this.listeners = listeners;
        this.token = token;
        this.pushService = pushService;
    }

    @Override
    public final void run() {
        try {
            // The set's elements are cast as they are read, so a non-listener element throws
            // outside the inner catch and stops delivery to the remaining listeners.
            for (TokenListener listener : (Set<TokenListener>) this.listeners) {
                try {
                    listener.onTokenAvailable(new Token(this.token, this.pushService));
                } catch (Exception e) {
                    Logger.Companion.print(1, e, TokenListenerErrorLog.INSTANCE);
                }
            }
        } catch (Exception e) {
            Logger.Companion.print(1, e, TokenNotifyErrorLog.INSTANCE);
        }
    }
}
