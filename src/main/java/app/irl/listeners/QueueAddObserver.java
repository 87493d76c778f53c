/*
 * Adds each emitted message to the queue list shown in queueRv. It looks up the cached view and
 * uses its adapter only if it is a MessageQueueAdapter.
 */
package app.irl.listeners;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.listeners.MessageQueueAdapter;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.stream.chat.MessageResponse;
import com.belsanix.locostudio.ui.irl.IRLActivity;

import androidx.lifecycle.Observer;

public final class QueueAddObserver implements Observer<MessageResponse> {
    public final IRLActivity activity;

    @Override
    public final void onChanged(MessageResponse obj) {
        MessageQueueAdapter messageQueueAdapter;
        IRLActivity activity = this.activity;
        MessageResponse messageResponse = obj;
        RecyclerView recyclerView = (RecyclerView) activity.findCachedView(R.id.queueRv);
        // A missing view gives a null adapter, which ends up in the no-op branch below.
        RecyclerView.Adapter adapter = recyclerView != null ? recyclerView.getAdapter() : null;
        if (adapter instanceof MessageQueueAdapter) {
            messageQueueAdapter = (MessageQueueAdapter) adapter;
        } else {
            messageQueueAdapter = null;
        }
        // If the view is absent or holds another adapter type, the message is dropped without any
        // error.
        if (messageQueueAdapter != null) {
            messageQueueAdapter.addMessage(messageResponse);
        }
    }

    public QueueAddObserver(IRLActivity activity) {
        this.activity = activity;
    }
}
