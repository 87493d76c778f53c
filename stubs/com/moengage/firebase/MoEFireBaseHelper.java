/*
 * Stand-in for the MoEngage SDK's Firebase helper (the SDK is served by no registry): keeps the
 * app's token and non-MoEngage push listeners, and hands the tokens and messages that
 * MoEFireBaseMessagingService receives from FCM on to them. A MoEngage campaign payload goes to
 * the app's PushHandler instead, through the default SDK instance.
 */
package com.moengage.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.moengage.firebase.listener.NonMoEngagePushListener;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.push.moengage.PushHelper;
import app.push.moengage.listener.TokenListener;
import app.push.moengage.notification.PushHandler;
import app.push.moengage.model.PushService;
import app.push.moengage.model.Token;
import sdk.core.internal.SdkInstanceManager;
import sdk.core.internal.model.SdkInstance;

public final class MoEFireBaseHelper {
    private static final MoEFireBaseHelper INSTANCE = new MoEFireBaseHelper();

    private final Set<TokenListener> tokenListeners = new CopyOnWriteArraySet<>();
    private final Set<NonMoEngagePushListener> pushListeners = new CopyOnWriteArraySet<>();

    private MoEFireBaseHelper() {
    }

    public static MoEFireBaseHelper getInstance() {
        return INSTANCE;
    }

    public void addTokenListener(TokenListener listener) {
        tokenListeners.add(listener);
    }

    public void addNonMoEngagePushListener(NonMoEngagePushListener listener) {
        pushListeners.add(listener);
    }

    public void passPushToken(Context context, String token) {
        if (token == null || token.trim().isEmpty()) {
            return;
        }
        for (TokenListener listener : tokenListeners) {
            listener.onTokenAvailable(new Token(token, PushService.FCM));
        }
    }

    public void passPushPayload(Context context, RemoteMessage remoteMessage) {
        Bundle extras = new Bundle();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            extras.putString(entry.getKey(), entry.getValue());
        }
        if (PushHelper.getInstance().isPushPayload(extras)) {
            SdkInstance sdkInstance = SdkInstanceManager.INSTANCE.getDefaultInstance();
            if (sdkInstance != null) {
                new PushHandler().handlePayload(context, sdkInstance, extras);
            }
            return;
        }
        for (NonMoEngagePushListener listener : pushListeners) {
            listener.onNonMoEngageMessageReceived(remoteMessage);
        }
    }
}
