/*
 * Observes incoming chat messages and appends each one to the message queue adapter attached to
 * the main screen's gameList RecyclerView.
 */
package app.display.listeners;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.belsanix.locostudio.data.stream.chat.MessageResponse;
import com.belsanix.locostudio.service.DisplayService;

import app.binding.MainScreenBinding;

import app.chat.listeners.MessageQueueAdapter;

public final class NewMessageListener implements Observer {
    public final DisplayService service;

    public NewMessageListener(DisplayService service) {
        this.service = service;
    }

    @Override
    public final void onChanged(Object object) {
        MessageResponse it = (MessageResponse) object;
        MessageQueueAdapter messageQueueAdapter = null;
        MainScreenBinding mainScreenBinding = service.getControllerLayoutBinding();
        RecyclerView.Adapter adapter = mainScreenBinding.gameList.getAdapter();
        // instanceof is false both for a null adapter and for any other adapter type, so in those
        // cases the message is dropped without an error.
        if (adapter instanceof MessageQueueAdapter) {
            messageQueueAdapter = (MessageQueueAdapter) adapter;
        }
        if (messageQueueAdapter != null) {
            messageQueueAdapter.addMessage(it);
        }
    }
}
