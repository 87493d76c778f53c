/*
 * Turns the word typed into the block-word form into a moderator request. It logs an analytics
 * event with the word and builds an AddBlockWordRequest from the word and the current stream's
 * identifiers. It then starts an AddBlockWordCoroutine on an IO-dispatcher scope, passing the
 * service's moderator view model, the request and the word.
 */
package app.display.listeners;

import android.text.Editable;
import android.view.View;

import com.belsanix.locostudio.data.stream.StreamMetaData;
import com.belsanix.locostudio.data.stream.chatModerator.AddBlockWordRequest;
import com.belsanix.locostudio.service.DisplayService;

import app.binding.InputFormBinding;

import app.chat.moderator.AddBlockWordCoroutine;
import app.chat.moderator.ChatModeratorViewModel;

import app.chat.support.AppUtils;
import app.chat.support.EventParams;
import app.chat.support.StudioAnalytics;

import kotlinx.coroutines.Dispatchers;

public final class AddBlockWordClickListener implements View.OnClickListener {
    public final InputFormBinding blockWordBinding;
    public final DisplayService service;

    public AddBlockWordClickListener(InputFormBinding blockWordBinding, DisplayService service) {
        this.blockWordBinding = blockWordBinding;
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        Editable editable = blockWordBinding.input.getText();
        String word;
        // When there is no text buffer the word becomes an empty string, so the event and the
        // request are still sent, with "" in place of the word.
        if (editable == null || (word = editable.toString()) == null) {
            word = "";
        }
        EventParams params = new EventParams();
        params.put("block_word", word);
        params.put("source", "chat");
        StudioAnalytics.logEvent(service, "studio_add_block_word", params);
        ChatModeratorViewModel moderatorViewModel = service.getModeratorViewModel();
        StreamMetaData streamMetaData = service.getStreamMetaData();
        String streamerUID;
        // Each identifier is read again from the service's stream metadata. If the metadata or
        // that field is null, service.defaultId takes its place.
        if (streamMetaData == null || (streamerUID = streamMetaData.getStreamerUID()) == null) {
            streamerUID = service.defaultId;
        }
        StreamMetaData streamMetaData2 = service.getStreamMetaData();
        String streamerUID2;
        if (streamMetaData2 == null || (streamerUID2 = streamMetaData2.getStreamerUID()) == null) {
            streamerUID2 = service.defaultId;
        }
        StreamMetaData streamMetaData3 = service.getStreamMetaData();
        String streamId;
        if (streamMetaData3 == null || (streamId = streamMetaData3.getStreamId()) == null) {
            streamId = service.defaultId;
        }
        // The argument order is the streamer id, the word, the streamer id again and then the
        // stream id.
        AddBlockWordRequest addBlockWordRequest = new AddBlockWordRequest(streamerUID, word, streamerUID2, streamId);
        // The request runs on an IO dispatcher, and onClick returns without waiting for its
        // result.
        AppUtils.launch(AppUtils.createScope(Dispatchers.getIO()), null, null,
                new AddBlockWordCoroutine(moderatorViewModel, addBlockWordRequest, word), 3, null);
    }
}
