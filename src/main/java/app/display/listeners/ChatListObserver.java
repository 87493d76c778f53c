/*
 * Keeps the service's chat state in step with an observed message list. It replaces the stored
 * chatList, hands the same list to the message adapter if one exists, and then refreshes the chat
 * UI.
 */
package app.display.listeners;

import androidx.lifecycle.Observer;

import app.chat.listeners.MessageListAdapter;

import com.belsanix.locostudio.data.stream.chat.MessageResponse;
import com.belsanix.locostudio.service.DisplayService;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ChatListObserver implements Observer {
    public final DisplayService service;

    @Override
    public final void onChanged(Object obj) {
        DisplayService service = this.service;
        List<MessageResponse> it = (List) obj;
        Intrinsics.checkNotNullParameter(service, "this$0");
        // chatList is replaced, not appended to. It is cleared first and refilled only when the
        // new list is non-null and non-empty, so a null or empty emission leaves it empty.
        service.chatList.clear();
        if (!(it == null || it.isEmpty())) {
            service.chatList.addAll(it);
        }
        MessageListAdapter messageListAdapter = service.messageListAdapter;
        if (messageListAdapter != null) {
            // The adapter receives the emitted list as is, which may be null.
            messageListAdapter.addMessages(it, true);
        }
        // The UI refresh runs last, after both the stored list and the adapter are updated.
        service.updateChatUi();
    }

    public ChatListObserver(DisplayService displayService) {
        this.service = displayService;
    }
}
