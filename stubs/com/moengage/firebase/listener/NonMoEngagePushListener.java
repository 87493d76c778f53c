/*
 * Stand-in for the MoEngage SDK's non-MoEngage push listener (the SDK is served by no registry):
 * told each FCM message that is not a MoEngage campaign.
 */
package com.moengage.firebase.listener;

import com.google.firebase.messaging.RemoteMessage;

public interface NonMoEngagePushListener {
    void onNonMoEngageMessageReceived(RemoteMessage remoteMessage);
}
