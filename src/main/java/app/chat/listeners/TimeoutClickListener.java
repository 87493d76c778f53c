package app.chat.listeners;

import android.view.View;

import com.belsanix.locostudio.data.stream.chatModerator.TimeoutTimings;

public final class TimeoutClickListener implements View.OnClickListener {

    public final TimeoutAdapter owner;
    public final TimeoutTimings item;

    public TimeoutClickListener(TimeoutAdapter owner, TimeoutTimings item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        TimeoutAdapter owner = this.owner;
        TimeoutTimings item = this.item;
        // The listener is read at click time and may be null, in which case the tap is ignored.
        TimeoutAdapter.TimeoutSelectListener listener = owner.listener;
        if(listener != null)
            listener.onTimeoutSelected(item);
    }
}
