/*
 * Turns a tap on the confirm control into an analytics event and a background request to remove a
 * moderator. Every input comes from the DisplayService it holds. The selected chat message
 * supplies the target's uid and username, and streamMetaData supplies the streamer uid and stream
 * id. Each lookup walks a null-safe chain and falls back to the service's defaultId or
 * defaultUsername, so no null is passed on. The request goes to DeleteModeratorCoroutine together
 * with the service's ChatModeratorViewModel and runs on an IO-dispatcher scope, so onClick returns
 * without waiting for the network.
 */
package app.display.listeners;

import android.view.View;

import app.chat.moderator.ChatModeratorViewModel;
import app.chat.moderator.DeleteModeratorCoroutine;
import app.chat.support.AppUtils;
import app.chat.support.EventParams;
import app.chat.support.StudioAnalytics;

import com.belsanix.locostudio.data.stream.StreamMetaData;
import com.belsanix.locostudio.data.stream.chat.ChatProfile;
import com.belsanix.locostudio.data.stream.chat.Message;
import com.belsanix.locostudio.data.stream.chat.MessageResponse;
import com.belsanix.locostudio.data.stream.chatModerator.DeleteModerator;
import com.belsanix.locostudio.service.DisplayService;

/**
 * Logs the remove-moderator tap and starts removal of the selected message's author as moderator.
 */
public final class RemoveModeratorConfirmClickListener implements View.OnClickListener {
    /**
     * Read on every click rather than copied, so each tap sees the service's current selection and
     * metadata.
     */
    public final DisplayService displayService;

    @Override
    public final void onClick(View view) {
        DisplayService displayService = this.displayService;
        MessageResponse messageResponse = displayService.selectedMessage;
        Message message;
        ChatProfile profile;
        String username;
        // With no selected message or profile, uid and username fall back to the service defaults.
        if (messageResponse == null || (message = messageResponse.getMessage()) == null) {
            profile = null;
        } else {
            profile = message.getProfile();
        }
        String uid;
        // uid falls back on its own, so a profile whose uid is null but whose username is set
        // still logs that username with defaultId.
        if (profile == null || (uid = profile.getUid()) == null) {
            uid = displayService.defaultId;
        }
        if (profile == null || (username = profile.getUsername()) == null) {
            username = displayService.defaultUsername;
        }
        // Analytics is recorded before the removal request, so it is logged even if the request
        // later fails.
        EventParams eventParams = new EventParams();
        eventParams.put("subject_user_id", uid);
        eventParams.put("subject_username", username);
        eventParams.put("source", "chat");
        StudioAnalytics.trackEvent(displayService, "studio_remove_moderator", eventParams);
        // Fetched once per click and passed to the coroutine built below.
        ChatModeratorViewModel chatModerator = displayService.getChatModerator();
        StreamMetaData streamMetaData = displayService.streamMetaData;
        String streamerUid;
        // Example: streamMetaData is present but getStreamerUID() returns null, so streamerUid
        // becomes defaultId, the same value that an absent metadata object gives.
        if (streamMetaData == null || (streamerUid = streamMetaData.getStreamerUID()) == null) {
            streamerUid = displayService.defaultId;
        }
        // The moderator UID is read again from selectedMessage with the same defaultId fallback as
        // uid above.
        MessageResponse messageResponse2 = displayService.selectedMessage;
        Message message2;
        ChatProfile profile2;
        if (messageResponse2 == null || (message2 = messageResponse2.getMessage()) == null) {
            profile2 = null;
        } else {
            profile2 = message2.getProfile();
        }
        String moderatorUid;
        if (profile2 == null || (moderatorUid = profile2.getUid()) == null) {
            moderatorUid = displayService.defaultId;
        }
        // streamId uses the same fallback. It goes last in the DeleteModerator request, after
        // streamerUid, moderatorUid and the fixed "NA".
        StreamMetaData streamMetaData2 = displayService.streamMetaData;
        String streamId;
        if (streamMetaData2 == null || (streamId = streamMetaData2.getStreamId()) == null) {
            streamId = displayService.defaultId;
        }
        // The third argument is the fixed string "NA".
        DeleteModerator deleteModerator = new DeleteModerator(streamerUid, moderatorUid, "NA", streamId);
        // Removes the moderator in the background.
        AppUtils.launch(AppUtils.createScope(kotlinx.coroutines.Dispatchers.getIO()), null, null,
                new DeleteModeratorCoroutine(chatModerator, deleteModerator), 3, null);
    }

    public RemoveModeratorConfirmClickListener(DisplayService displayService) {
        this.displayService = displayService;
    }
}
