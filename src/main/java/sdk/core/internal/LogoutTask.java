/*
 * Delivers a logout-complete notification, with its metadata, to a listener as a runnable.
 */
package sdk.core.internal;

import sdk.core.listeners.LogoutListener;
import sdk.core.model.LogoutMeta;

public final class LogoutTask implements Runnable {

    public final LogoutListener listener;

    public final LogoutMeta meta;

    public final LogoutHandler owner;

    public LogoutTask(LogoutListener logoutListener, LogoutMeta logoutMeta, LogoutHandler logoutHandler) {
        this.listener = logoutListener;
        this.meta = logoutMeta;
        this.owner = logoutHandler;
    }

    @Override
    public final void run() {
        LogoutListener logoutListener = this.listener;
        LogoutMeta logoutMeta = this.meta;
        LogoutHandler logoutHandler = this.owner;
        try {
            // Any exception the listener throws, including a NullPointerException from a null
            // listener, is caught and logged under the owning handler's logger instead of escaping
            // run().
            logoutListener.onLogoutComplete(logoutMeta);
        } catch (Exception e) {
            logoutHandler.sdkInstance.logger.log(1, e, new NotifyLogoutCompleteLog(logoutHandler));
        }
    }
}
