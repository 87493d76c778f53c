/*
 * Handles the confirm tap of the add-moderator action. onClick reads the selected message and
 * stream metadata straight from the DisplayService's fields, filling every missing value from
 * unknownUserId or unknownUsername. It logs studio_add_moderator with the subject and source
 * "chat". It then builds an AddModeratorRequest of streamer uid, subject uid and stream id and
 * runs AddModeratorCoroutine with the moderator view model on an IO scope.
 */
package app.display.listeners;

import android.view.View;

import app.chat.moderator.AddModeratorCoroutine;
import app.chat.moderator.ChatModeratorViewModel;
import app.chat.support.AppUtils;
import app.chat.support.EventParams;
import app.chat.support.StudioAnalytics;

import com.belsanix.locostudio.data.stream.StreamMetaData;
import com.belsanix.locostudio.data.stream.chat.ChatProfile;
import com.belsanix.locostudio.data.stream.chat.Message;
import com.belsanix.locostudio.data.stream.chat.MessageResponse;
import com.belsanix.locostudio.data.stream.chatModerator.AddModeratorRequest;
import com.belsanix.locostudio.service.DisplayService;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

/**
 * Records an analytics event and asks the moderator view model to make the selected message's
 * author a moderator.
 */
public final class AddModeratorConfirmClickListener implements View.OnClickListener {
    /**
     * The service whose selection, metadata and placeholder values each click reads; set once by
     * the constructor.
     */
    public final DisplayService service;

    @Override
    public final void onClick(View view) {
        DisplayService service = this.service;
        // Stops the click with an exception if the listener was built with a null service, before
        // anything is logged or sent.
        Intrinsics.checkNotNullParameter(service, "this$0");

        MessageResponse messageResponse = service.selectedMessage;
        ChatProfile chatProfile = null;
        // The empty body is intended: the condition only assigns chatProfile, which stays null if
        // any link is missing.
        if ((messageResponse != null ? messageResponse.getMessage() : null) != null && (chatProfile = messageResponse.getMessage().getProfile()) != null) {
        }
        // With a profile whose uid is "u1", the assignment inside the condition leaves str as
        // "u1"; with no profile the condition fails at its first test and str keeps unknownUserId.
        String str = service.unknownUserId;
        // Falls back to the unknown id both when there is no profile and when the profile has no
        // uid.
        if (chatProfile != null && (str = chatProfile.getUid()) == null) {
            str = service.unknownUserId;
        }
        String str2 = service.unknownUsername;
        if (chatProfile != null && (str2 = chatProfile.getUsername()) == null) {
            str2 = service.unknownUsername;
        }
        // The event carries the subject id, the subject name and a fixed source, and is logged
        // before the request is built, so it is recorded even if the steps below throw.
        EventParams eventParams = new EventParams();
        eventParams.put("subject_user_id", str);
        eventParams.put("subject_username", str2);
        eventParams.put("source", "chat");
        StudioAnalytics.trackEvent(service, "studio_add_moderator", eventParams);

        // Fetched before the request is built; the requireNonNull below checks it only after the
        // request exists.
        ChatModeratorViewModel moderatorViewModel = service.getModeratorViewModel();
        StreamMetaData streamMetaData = service.streamMetaData;
        String streamerUID;
        if (streamMetaData == null || (streamerUID = streamMetaData.getStreamerUID()) == null) {
            streamerUID = service.unknownUserId;
        }
        MessageResponse selectedMessage = service.selectedMessage;
        Message message;
        ChatProfile profile;
        String uid;
        // Walks the same chain as the analytics uid above but reads selectedMessage again, so the
        // request names the subject of the selection current at this point.
        if (selectedMessage == null || (message = selectedMessage.getMessage()) == null || (profile = message.getProfile()) == null
                || (uid = profile.getUid()) == null) {
            uid = service.unknownUserId;
        }
        StreamMetaData streamMetaData2 = service.streamMetaData;
        String streamId;
        if (streamMetaData2 == null || (streamId = streamMetaData2.getStreamId()) == null) {
            // A missing stream id falls back to the unknown user id value, not a separate stream
            // placeholder.
            streamId = service.unknownUserId;
        }
        // Argument order is streamer uid, subject uid, stream id, and any of them may be
        // unknownUserId.
        AddModeratorRequest request = new AddModeratorRequest(streamerUID, uid, streamId);
        // Throws NullPointerException here, after the event is logged but before any coroutine
        // starts, when the service has no view model.
        Objects.requireNonNull(moderatorViewModel);
        // Runs on a freshly created scope rather than the service lifecycle, so the request is not
        // cancelled when the service stops.
        AppUtils.launchIn(AppUtils.createScope(kotlinx.coroutines.Dispatchers.getIO()), null, null, new AddModeratorCoroutine(moderatorViewModel, request), 3, null);
    }

    public AddModeratorConfirmClickListener(DisplayService displayService) {
        this.service = displayService;
    }
}
