/*
 * Handles the confirm tap of mute with message deletion. onClick derives the subject username and
 * uid from the selected message, defaulting to unknownUsername and unknownUserId. It logs
 * studio_mute_user with the delete toggle "on" and source "chat". It builds a BlockUser from the
 * streamer uid (twice), the subject uid, the stream id and DeleteChatType.YES's value. Unlike the
 * add-moderator and delete-chat listeners, it then calls blockUser on the moderator view model
 * directly from onClick instead of launching a coroutine.
 */
package app.display.listeners;

import android.view.View;

import app.chat.moderator.ChatModeratorViewModel;
import app.chat.support.EventParams;
import app.chat.support.StudioAnalytics;

import com.belsanix.locostudio.data.stream.StreamMetaData;
import com.belsanix.locostudio.data.stream.chat.ChatProfile;
import com.belsanix.locostudio.data.stream.chat.Message;
import com.belsanix.locostudio.data.stream.chat.MessageResponse;
import com.belsanix.locostudio.data.stream.chatModerator.BlockUser;
import com.belsanix.locostudio.data.stream.chatModerator.DeleteChatType;
import com.belsanix.locostudio.service.DisplayService;

import kotlin.jvm.internal.Intrinsics;

/**
 * Logs an analytics event and mutes the selected message's author, deleting their messages.
 */
public final class MuteUserConfirmClickListener implements View.OnClickListener {
    /**
     * The service whose selection, metadata and placeholder values each click reads; set once by
     * the constructor.
     */
    public final DisplayService service;

    @Override
    public final void onClick(View view) {
        DisplayService service = this.service;
        // Stops the click with an exception if the listener was built with a null service, before
        // anything is logged.
        Intrinsics.checkNotNullParameter(service, "this$0");

        MessageResponse messageResponse = service.selectedMessage;
        ChatProfile chatProfile = null;
        // The empty body is intended: the condition only assigns chatProfile.
        if ((messageResponse != null ? messageResponse.getMessage() : null) != null && (chatProfile = messageResponse.getMessage().getProfile()) != null) {
        }
        // With username "sam" the assignment leaves str as "sam"; a profile whose username is null
        // makes the condition true and the body restores unknownUsername.
        String str = service.unknownUsername;
        if (chatProfile != null && (str = chatProfile.getUsername()) == null) {
            str = service.unknownUsername;
        }
        String str2 = service.unknownUserId;
        if (chatProfile != null && (str2 = chatProfile.getUid()) == null) {
            str2 = service.unknownUserId;
        }
        EventParams eventParams = new EventParams();
        eventParams.put("subject_user_id", str2);
        eventParams.put("subject_username", str);
        // Always "on" here, matching the YES delete type sent below.
        eventParams.put("delete_message_toggle", "on");
        eventParams.put("source", "chat");
        StudioAnalytics.trackEvent(service, "studio_mute_user", eventParams);

        // Not null-checked; a null view model would fail only at the blockUser call, after the
        // event is logged.
        ChatModeratorViewModel moderatorViewModel = service.getModeratorViewModel();
        StreamMetaData streamMetaData = service.streamMetaData;
        String streamerUID;
        if (streamMetaData == null || (streamerUID = streamMetaData.getStreamerUID()) == null) {
            streamerUID = service.unknownUserId;
        }
        StreamMetaData streamMetaData2 = service.streamMetaData;
        String streamerUID2;
        // The streamer uid is passed twice, as both of BlockUser's first two arguments.
        if (streamMetaData2 == null || (streamerUID2 = streamMetaData2.getStreamerUID()) == null) {
            streamerUID2 = service.unknownUserId;
        }
        MessageResponse selectedMessage = service.selectedMessage;
        Message message;
        ChatProfile profile;
        String uid;
        if (selectedMessage == null || (message = selectedMessage.getMessage()) == null || (profile = message.getProfile()) == null
                || (uid = profile.getUid()) == null) {
            uid = service.unknownUserId;
        }
        StreamMetaData streamMetaData3 = service.streamMetaData;
        String streamId;
        if (streamMetaData3 == null || (streamId = streamMetaData3.getStreamId()) == null) {
            // A missing stream id falls back to the unknown user id value.
            streamId = service.unknownUserId;
        }
        // The same constant feeds both the request field and blockUser's third argument, so the
        // two values always agree.
        DeleteChatType type = DeleteChatType.YES;
        int value = type.getValue();
        // The timeout and reason are left null: mute and delete has no time limit.
        BlockUser blockUser = new BlockUser(streamerUID, streamerUID2, uid, streamId, value, null, null);
        MessageResponse selectedMessage2 = service.selectedMessage;
        Message message2;
        ChatProfile profile2;
        String username;
        // Same chain as the analytics username, read again from the current selection.
        if (selectedMessage2 == null || (message2 = selectedMessage2.getMessage()) == null || (profile2 = message2.getProfile()) == null
                || (username = profile2.getUsername()) == null) {
            username = service.unknownUsername;
        }
        // The delete type is passed both inside the request and separately.
        moderatorViewModel.blockUser(blockUser, username, type.getValue());
    }

    public MuteUserConfirmClickListener(DisplayService displayService) {
        this.service = displayService;
    }
}
