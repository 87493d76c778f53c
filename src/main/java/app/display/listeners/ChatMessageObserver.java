/*
 * Observes incoming chat messages and appends each one to the adapter of the controller's gameList
 * RecyclerView.
 */
package app.display.listeners;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.MainScreenBinding;
import app.chat.listeners.MessageQueueAdapter;

import com.belsanix.locostudio.data.stream.chat.MessageResponse;
import com.belsanix.locostudio.service.DisplayService;

public final class ChatMessageObserver implements androidx.lifecycle.Observer {
    public final DisplayService displayService;

    @Override
    public final void onChanged(Object value) {
        DisplayService displayService = this.displayService;
        MessageResponse messageResponse = (MessageResponse) value;
        MainScreenBinding mainScreenBinding = displayService.controllerBinding;
        MessageQueueAdapter messageQueueAdapter = null;
        RecyclerView.Adapter adapter = mainScreenBinding.gameList.getAdapter();
        // The message is added only when that list's adapter is a MessageQueueAdapter. With no
        // adapter, or any other adapter type, the instanceof check fails and the message is
        // dropped without error.
        if (adapter instanceof MessageQueueAdapter) {
            messageQueueAdapter = (MessageQueueAdapter) adapter;
        }
        if (messageQueueAdapter != null) {
            messageQueueAdapter.addMessage(messageResponse);
        }
    }

    public ChatMessageObserver(DisplayService displayService) {
        this.displayService = displayService;
    }
}
