/*
 * Runnable posted to a RecyclerView that scrolls the list to its last item.
 */
package app.irl.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.belsanix.locostudio.ui.irl.IRLActivity;

public final class ScrollToLastItemTask implements Runnable {
    public final RecyclerView recyclerView;

    @Override
    public final void run() {
        RecyclerView recyclerView = this.recyclerView;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // With 5 items this scrolls to position 4; without an adapter it scrolls to position 0.
        recyclerView.scrollToPosition(adapter != null ? adapter.getItemCount() - 1 : 0);
    }

    public ScrollToLastItemTask(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
