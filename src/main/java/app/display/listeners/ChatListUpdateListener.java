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
        service.getMessageList().clear();
        service.setLastTimeout(null);
        TimeoutAdapter timeoutAdapter = service.getTimeoutAdapter();
        timeoutAdapter.setSelectedTimeout(null);
        int oldCount = timeoutAdapter.getTimeouts().size();
        // Uses the item count from before the list is refilled, so only rows that already existed
        // are redrawn.
        timeoutAdapter.notifyItemRangeChanged(0, oldCount, null);
        service.getMessageList().addAll(it);
        int newCount = service.getMessageList().size();
        // New items are announced as inserted at position 0, after the list was refilled with the
        // observed values.
        service.getTimeoutAdapter().notifyItemRangeInserted(0, newCount);
    }
}
