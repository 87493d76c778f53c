package app.display.listeners;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.service.DisplayService;

import app.chat.listeners.TimeoutAdapter;

import java.util.List;

public final class ChatListUpdateListener implements Observer {
    public final DisplayService service;

    public ChatListUpdateListener(DisplayService service) {
        this.service = service;
    }

    @Override
    public final void onChanged(Object object) {
        List it = (List) object;
        // Clearing the list and the selected timeout comes first, so the new list never mixes with
        // stale entries or an old selection.
        TimeoutAdapter timeoutAdapter = service.getTimeoutAdapter();
        int oldCount = timeoutAdapter.getTimeouts().size();
        service.getMessageList().clear();
        service.setLastTimeout(null);
        timeoutAdapter.setSelectedTimeout(null);
        // Uses the item count from before the list was cleared, so exactly the rows that already
        // existed are announced as removed.
        timeoutAdapter.notifyItemRangeRemoved(0, oldCount);
        service.getMessageList().addAll(it);
        int newCount = service.getMessageList().size();
        // New items are announced as inserted at position 0, after the list was refilled with the
        // observed values.
        service.getTimeoutAdapter().notifyItemRangeInserted(0, newCount);
    }
}
