/*
 * Handles the confirm tap that deletes one chat message. onClick reads the selected message and
 * stream metadata through the service's getters and fills missing values from defaultUsername and
 * defaultId. It logs studio_delete_chat with actor type and subject. It then builds a DeleteChat
 * of chat id and stream id and runs DeleteChatCoroutine on an IO scope with the moderator view
 * model, the stream id, that request and the selected message.
 */
package app.display.listeners;

import android.view.View;

import com.belsanix.locostudio.data.stream.StreamMetaData;
import com.belsanix.locostudio.data.stream.chat.ChatProfile;
import com.belsanix.locostudio.data.stream.chat.Message;
import com.belsanix.locostudio.data.stream.chat.MessageResponse;
import com.belsanix.locostudio.data.stream.chat.ModeratorType;
import com.belsanix.locostudio.data.stream.chatModerator.DeleteChat;
import com.belsanix.locostudio.service.DisplayService;

import app.chat.moderator.ChatModeratorViewModel;
import app.chat.moderator.DeleteChatCoroutine;

import app.chat.support.AppUtils;
import app.chat.support.EventParams;
import app.chat.support.StudioAnalytics;

import kotlinx.coroutines.Dispatchers;

/**
 * Holds only the service; selection and metadata are fetched again through getters on each tap.
 */
public final class DeleteChatConfirmClickListener implements View.OnClickListener {
    public final DisplayService service;

    public DeleteChatConfirmClickListener(DisplayService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        MessageResponse selectedMessage = service.getSelectedMessage();
        Message message;
        ChatProfile chatProfile;
        // A missing selected message or message leaves the profile null, and both subject fields
        // below then take their defaults.
        if (selectedMessage != null && (message = selectedMessage.getMessage()) != null) {
            chatProfile = message.getProfile();
        } else {
            chatProfile = null;
        }
        // The actor is always reported as NOT_MODERATOR here, whatever the actual caller is.
        int actorType = ModeratorType.NOT_MODERATOR.getType();
        // Example: a profile with username "amy" and no uid logs subject_username "amy" and
        // subject_user_id defaultId.
        String subjectUserName;
        if (chatProfile == null || (subjectUserName = chatProfile.getUsername()) == null) {
            subjectUserName = service.defaultUsername;
        }
        String subjectUserId;
        if (chatProfile == null || (subjectUserId = chatProfile.getUid()) == null) {
            subjectUserId = service.defaultId;
        }
        // actor_type is stored as an int and the subject fields as strings.
        EventParams params = new EventParams();
        params.put("actor_type", actorType);
        params.put("subject_username", subjectUserName);
        params.put("subject_user_id", subjectUserId);
        StudioAnalytics.logEvent(service, "studio_delete_chat", params);
        // Read again through the getter rather than reusing selectedMessage, so the id comes from
        // the selection current at this point.
        MessageResponse selectedMessage2 = service.getSelectedMessage();
        String chatId;
        // With no selected message the chat id falls back to service.defaultId, and the delete
        // request is still sent.
        if (selectedMessage2 == null || (chatId = selectedMessage2.getId()) == null) {
            chatId = service.defaultId;
        }
        StreamMetaData streamMetaData = service.getStreamMetaData();
        String streamId;
        if (streamMetaData == null || (streamId = streamMetaData.getStreamId()) == null) {
            streamId = service.defaultId;
        }
        // Argument order is chat id, then stream id; both become defaultId when the selection or
        // metadata is missing.
        DeleteChat deleteChat = new DeleteChat(chatId, streamId);
        // Passed to the coroutine as returned, with no null check in this method.
        ChatModeratorViewModel moderatorViewModel = service.getModeratorViewModel();
        // The selected message is passed to the coroutine as is and may be null.
        MessageResponse deletedMessage = service.getSelectedMessage();
        StreamMetaData streamMetaData2 = service.getStreamMetaData();
        String streamUID;
        // streamUID is read from getStreamId, not the streamer UID, so it equals the streamId in
        // the DeleteChat request.
        if (streamMetaData2 == null || (streamUID = streamMetaData2.getStreamId()) == null) {
            streamUID = service.defaultId;
        }
        // IO-dispatched coroutine; the 3 marks the two leading null arguments as defaults.
        AppUtils.launch(AppUtils.createScope(Dispatchers.getIO()), null, null,
                new DeleteChatCoroutine(moderatorViewModel, streamUID, deleteChat, deletedMessage), 3, null);
    }
}
