/*
 * Applies a chat timeout to the user of the selected message, but only once a timeout duration has
 * been chosen in the service's timeoutTimings. It reads the delete-logs switch from the timeout
 * dialog and records a studio_timeout_user analytics event. It then builds a BlockUser request
 * from the stream metadata, the selected message and the chosen duration, and hands it with the
 * user's name to the ChatModeratorViewModel. Each missing ID or name falls back to the service's
 * defaultId or defaultUsername, so the request is sent even with no selected message.
 */
package app.display.listeners;

import android.view.View;
import android.widget.CompoundButton;

import app.binding.MainScreenBinding;
import app.chat.moderator.ChatModeratorViewModel;
import app.chat.support.EventParams;
import app.chat.support.StudioAnalytics;

import com.belsanix.locostudio.data.stream.StreamMetaData;
import com.belsanix.locostudio.data.stream.chat.ChatProfile;
import com.belsanix.locostudio.data.stream.chat.Message;
import com.belsanix.locostudio.data.stream.chat.MessageResponse;
import com.belsanix.locostudio.data.stream.chatModerator.BlockUser;
import com.belsanix.locostudio.data.stream.chatModerator.DeleteChatType;
import com.belsanix.locostudio.data.stream.chatModerator.TimeoutTimings;
import com.belsanix.locostudio.service.DisplayService;

public final class TimeoutUserClickListener implements View.OnClickListener {
    public final DisplayService displayService;

    @Override
    public final void onClick(View view) {
        DisplayService displayService = this.displayService;
        // With no duration chosen, the tap does nothing at all: no analytics event and no request.
        if (displayService.timeoutTimings != null) {
            MainScreenBinding mainScreenBinding = displayService.controllerBinding;
            Integer timeoutValue;
            int duration;
            DeleteChatType deleteChatType;
            boolean isChecked;
            Message message;
            ChatProfile profile;
            String uid;
            String username;
            CompoundButton compoundButton = mainScreenBinding.timeoutDialog.timeoutDeleteLogsSwitch;
            // The switch picks DeleteChatType YES or NO. Its integer value is sent both inside
            // BlockUser and as the separate third argument of blockUser.
            if (compoundButton.isChecked()) {
                deleteChatType = DeleteChatType.YES;
            } else {
                deleteChatType = DeleteChatType.NO;
            }
            int value = deleteChatType.getValue();
            MessageResponse messageResponse = displayService.selectedMessage;
            if (messageResponse == null || (message = messageResponse.getMessage()) == null) {
                profile = null;
            } else {
                profile = message.getProfile();
            }
            // The profile is null when there is no selected message or it holds no message, so uid
            // and username then fall back to the service defaults.
            if (profile == null || (uid = profile.getUid()) == null) {
                uid = displayService.defaultId;
            }
            if (profile == null || (username = profile.getUsername()) == null) {
                username = displayService.defaultUsername;
            }
            isChecked = compoundButton.isChecked();
            TimeoutTimings timeoutTimings = displayService.timeoutTimings;
            // Re-reads timeoutTimings; -1 is recorded only if it is null at this point.
            if (timeoutTimings != null) {
                duration = timeoutTimings.getValue();
            } else {
                duration = -1;
            }
            EventParams eventParams = new EventParams();
            eventParams.put("subject_user_id", uid);
            eventParams.put("subject_username", username);
            eventParams.put("source", "chat");
            eventParams.put("Delete_message_toggle", isChecked);
            eventParams.put("timeout_duration", duration);
            StudioAnalytics.trackEvent(displayService, "studio_timeout_user", eventParams);
            ChatModeratorViewModel chatModerator = displayService.getChatModerator();
            StreamMetaData streamMetaData = displayService.streamMetaData;
            String streamerUid;
            // The same streamer UID is looked up twice and passed as the first two BlockUser
            // arguments; both fall back to defaultId.
            if (streamMetaData == null || (streamerUid = streamMetaData.getStreamerUID()) == null) {
                streamerUid = displayService.defaultId;
            }
            StreamMetaData streamMetaData2 = displayService.streamMetaData;
            String streamerUid2;
            if (streamMetaData2 == null || (streamerUid2 = streamMetaData2.getStreamerUID()) == null) {
                streamerUid2 = displayService.defaultId;
            }
            // Repeats the uid lookup from above on a fresh read of selectedMessage, again falling
            // back to defaultId.
            MessageResponse messageResponse2 = displayService.selectedMessage;
            Message message2;
            ChatProfile profile2;
            String subjectUid;
            if (messageResponse2 == null || (message2 = messageResponse2.getMessage()) == null
                    || (profile2 = message2.getProfile()) == null || (subjectUid = profile2.getUid()) == null) {
                subjectUid = displayService.defaultId;
            }
            StreamMetaData streamMetaData3 = displayService.streamMetaData;
            String streamId;
            // The stream ID also falls back to defaultId when there is no metadata or it has no
            // stream ID.
            if (streamMetaData3 == null || (streamId = streamMetaData3.getStreamId()) == null) {
                streamId = displayService.defaultId;
            }
            TimeoutTimings timeoutTimings2 = displayService.timeoutTimings;
            // BlockUser receives the duration boxed, or null if timeoutTimings is null at this
            // point.
            if (timeoutTimings2 != null) {
                timeoutValue = Integer.valueOf(timeoutTimings2.getValue());
            } else {
                timeoutValue = null;
            }
            // No reason is given with a timeout.
            BlockUser blockUser = new BlockUser(streamerUid, streamerUid2, subjectUid, streamId, value, timeoutValue, null);
            MessageResponse messageResponse3 = displayService.selectedMessage;
            Message message3;
            ChatProfile profile3;
            String subjectUsername;
            if (messageResponse3 == null || (message3 = messageResponse3.getMessage()) == null
                    || (profile3 = message3.getProfile()) == null || (subjectUsername = profile3.getUsername()) == null) {
                subjectUsername = displayService.defaultUsername;
            }
            // The username is resolved again for the call, falling back to defaultUsername. The
            // value argument repeats the delete-chat choice already stored in blockUser.
            chatModerator.blockUser(blockUser, subjectUsername, value);
        }
    }

    public TimeoutUserClickListener(DisplayService displayService) {
        this.displayService = displayService;
    }
}
