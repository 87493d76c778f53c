/*
 * Lazily created singleton. It checks a push's extras for the campaign key and delegates channel
 * creation to the app's notification setup.
 */
package app.push.moengage;

import android.content.Context;
import android.os.Bundle;

import app.di.NotificationSetup;

/**
 * Tells MoEngage campaign payloads from other pushes and sets up the channels their
 * notifications use.
 */
public final class PushHelper {
    /**
     * volatile so threads that skip the lock still see a fully built helper.
     */
    public static volatile PushHelper instance;

    public static PushHelper getInstance() {
        if (instance == null) {
            synchronized (PushHelper.class) {
                if (instance == null) {
                    instance = new PushHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A MoEngage campaign payload carries its campaign id under "gcm_campaign_id".
     */
    public boolean isPushPayload(Bundle extras) {
        // Only the key's presence matters; its value may be empty or even null.
        return extras != null && extras.containsKey("gcm_campaign_id");
    }

    public void createMoEngageChannels(Context context) {
        NotificationSetup.createNotificationChannels(context);
    }
}
