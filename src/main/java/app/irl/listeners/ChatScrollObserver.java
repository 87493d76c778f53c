package app.irl.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.irl.IRLActivity;

import androidx.lifecycle.Observer;

/**
 * On each polled chat message: adds it to the chat list unless listed, then posts a scroll to the newest message.
 */
public final class ChatScrollObserver implements Observer<Object> {
    public final IRLActivity activity;

    @Override
    public final void onChanged(Object obj) {
        IRLActivity activity = this.activity;
        RecyclerView recyclerView = (RecyclerView) activity.findCachedView(R.id.chatRV);
        // The view can be missing while the layout is not inflated or is torn down.
        if (recyclerView != null) {
            if (recyclerView.getAdapter() instanceof app.chat.listeners.MessageListAdapter && obj instanceof kotlin.Pair) {
                app.chat.listeners.MessageListAdapter adapter = (app.chat.listeners.MessageListAdapter) recyclerView.getAdapter();
                Object message = ((kotlin.Pair<?, ?>) obj).getSecond();
                // Each poll sends the whole live window again: a message already listed (same id) stays once.
                if (message != null && !adapter.messages.contains(message)) {
                    adapter.messages.add((com.belsanix.locostudio.data.stream.chat.MessageResponse) message);
                    adapter.submitList(adapter.filterMessages(adapter.messages));
                }
            }
            recyclerView.post(new ScrollToLastItemTask(recyclerView));
        }
    }

    public ChatScrollObserver(IRLActivity activity) {
        this.activity = activity;
    }
}
