package app.irl.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.irl.IRLActivity;

import androidx.lifecycle.Observer;

/**
 * On any chat update, posts a scroll to the newest message; the emitted value is not used.
 */
public final class ChatScrollObserver implements Observer<Object> {
    public final IRLActivity activity;

    @Override
    public final void onChanged(Object obj) {
        IRLActivity activity = this.activity;
        String tag = IRLActivity.TAG;
        RecyclerView recyclerView = (RecyclerView) activity.findCachedView(R.id.chatRV);
        // The view can be missing while the layout is not inflated or is torn down.
        if (recyclerView != null) {
            recyclerView.post(new ScrollToLastItemTask(recyclerView));
        }
    }

    public ChatScrollObserver(IRLActivity activity) {
        this.activity = activity;
    }
}
