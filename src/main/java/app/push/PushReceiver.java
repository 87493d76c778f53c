/*
 * Forwards each broadcast to PushService: it copies the extras and action into an intent aimed at
 * the service, queues that intent as a PushIntentJob on the service's shared single-thread
 * executor, then starts the service with a separate bare intent.
 */
package app.push;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.log.Logger;

import java.util.List;

public class PushReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        Intent intent2 = new Intent(context, PushService.class);
        intent2.putExtras(intent);
        intent2.setAction(intent.getAction());
        List<ListenerHub.Listener> listeners = PushService.listeners;
        Logger.logInfo("addjob PushMessageHandler " + intent2);
        // If the executor is shut down the job is dropped, but the service start below still runs.
        if (!PushService.executor.isShutdown()) {
            PushService.executor.execute(new PushIntentJob(context, intent2));
        }
        Intent intent3 = new Intent();
        intent3.setComponent(new ComponentName(context, PushService.class));
        try {
            context.startService(intent3);
        } catch (Exception e) {
            Logger.logError(e.getMessage());
        }
    }
}
