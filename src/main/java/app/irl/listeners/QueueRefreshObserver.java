/*
 * Handles each emitted message for the queue list in queueRv. It appends the message through
 * addMessage on the view's MessageQueueAdapter.
 */
package app.irl.listeners;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.listeners.MessageQueueAdapter;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.stream.chat.MessageResponse;
import com.belsanix.locostudio.ui.irl.IRLActivity;

import androidx.lifecycle.Observer;

public final class QueueRefreshObserver implements Observer<MessageResponse> {
    public final IRLActivity activity;

    @Override
    public final void onChanged(MessageResponse obj) {
        MessageQueueAdapter messageQueueAdapter;
        IRLActivity activity = this.activity;
        MessageResponse messageResponse = obj;
        RecyclerView recyclerView = (RecyclerView) activity.findCachedView(R.id.queueRv);
        // A missing view yields a null adapter, which the instanceof check treats like a foreign
        // adapter.
        RecyclerView.Adapter adapter = recyclerView != null ? recyclerView.getAdapter() : null;
        if (adapter instanceof MessageQueueAdapter) {
            messageQueueAdapter = (MessageQueueAdapter) adapter;
        } else {
            messageQueueAdapter = null;
        }
        // With no view or a different adapter type nothing happens and no error is raised.
        if (messageQueueAdapter != null) {
            messageQueueAdapter.addMessage(messageResponse);
        }
    }

    public QueueRefreshObserver(IRLActivity activity) {
        this.activity = activity;
    }
}
