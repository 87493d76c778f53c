/*
 * Unpacks a command from an intent and routes it. A command result first goes to the registered
 * listeners, and then every command goes to the service's handler. Anything else stored under the
 * key is dropped.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import app.log.Logger;

/**
 * Runs one intent forwarded by PushReceiver: the Command it carries under EXTRA_COMMAND is handed
 * to PushService; a CommandMessage also goes to the listeners.
 */
public final class PushIntentJob implements Runnable {
    public static final String EXTRA_COMMAND = "key_command";

    public final Context context;
    public final Intent intent;

    public PushIntentJob(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        try {
            Serializable extra = intent.getSerializableExtra(EXTRA_COMMAND);
            // A missing extra reads as null and fails this test too, so the job ends quietly.
            if (!(extra instanceof PushService.Command)) {
                return;
            }
            if (extra instanceof CommandMessage) {
                PushService.dispatchToListeners((CommandMessage) extra);
            }
            PushService.handleCommand(context, (PushService.Command) extra);
        } catch (RuntimeException e) {
            Logger.logException(e);
        }
    }
}
