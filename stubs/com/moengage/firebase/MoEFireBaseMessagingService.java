/*
 * Stand-in for the MoEngage SDK's FCM service (the SDK is served by no registry): FCM hands each
 * new token and each message to this service, which passes them to MoEFireBaseHelper.
 */
package com.moengage.firebase;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MoEFireBaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String token) {
        MoEFireBaseHelper.getInstance().passPushToken(getApplicationContext(), token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        MoEFireBaseHelper.getInstance().passPushPayload(getApplicationContext(), remoteMessage);
    }
}
