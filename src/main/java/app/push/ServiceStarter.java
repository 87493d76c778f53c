/*
 * Runnable that starts the given service intent on whatever thread runs it, logging only the
 * exception message when startService throws.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import app.log.Logger;

public final class ServiceStarter implements Runnable {
    public final Context context;
    public final Intent intent;

    public ServiceStarter(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public void run() {
        try {
            context.startService(intent);
        } catch (Exception e) {
            Logger.logError(e.getMessage());
        }
    }
}
