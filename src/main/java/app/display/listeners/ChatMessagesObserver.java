/*
 * Takes a chat message list from a lifecycle observable and copies the text of matching entries
 * into the adapter's existing messages. It then resubmits the adapter's own list with a reload
 * callback. Incoming messages the adapter lacks are not added.
 */
package app.display.listeners;

import com.belsanix.locostudio.data.stream.chat.MessageResponse;
import com.belsanix.locostudio.service.DisplayService;

import app.chat.listeners.MessageListAdapter;
import app.chat.listeners.ReloadChatRunnable;

import java.util.ArrayList;
import java.util.List;

public final class ChatMessagesObserver implements androidx.lifecycle.Observer {
    public final DisplayService service;

    public ChatMessagesObserver(DisplayService displayService) {
        this.service = displayService;
    }

    @Override
    public final void onChanged(Object obj) {
        DisplayService this$0 = this.service;
        List<MessageResponse> list = (List) obj;
        MessageListAdapter messageListAdapter = this$0.messageListAdapter;
        boolean hasMessages = false;
        // A null or empty list, or a missing adapter, leaves everything unchanged.
        if (messageListAdapter != null && (list != null && (!list.isEmpty()))) {
            hasMessages = true;
        }
        if (hasMessages && messageListAdapter != null) {
            ArrayList<MessageResponse> messages = messageListAdapter.messages;
            if (list != null) {
                // Reverses the incoming list in place, so the caller's list object changes too.
                java.util.Collections.reverse(list);
            }
            if (list != null) {
                for (MessageResponse messageResponse : messages) {
                    // List.indexOf matches by equals; if the list holds duplicates, the first
                    // match in the reversed order wins.
                    int indexOf = list.indexOf(messageResponse);
                    if (indexOf != -1) {
                        messageResponse.setMessage(list.get(indexOf).getMessage());
                    }
                }
            }
            ArrayList<MessageResponse> messageList = messageListAdapter.messages;
            ReloadChatRunnable runnable = new ReloadChatRunnable(messageListAdapter);
            messageListAdapter.submitList(messageList, runnable);
        }
    }
}
