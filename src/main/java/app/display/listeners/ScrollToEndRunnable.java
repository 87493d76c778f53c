/*
 * Scrolls the given recycler view to its last item when run.
 */
package app.display.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.belsanix.locostudio.service.DisplayService;

public final class ScrollToEndRunnable implements Runnable {
    public final RecyclerView recyclerView;

    public ScrollToEndRunnable(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RecyclerView this_apply = this.recyclerView;
        RecyclerView.Adapter<?> adapter = this_apply.getAdapter();
        // With 5 items the target is position 4; with no adapter it is position 0.
        this_apply.scrollToPosition(adapter != null ? adapter.getItemCount() - 1 : 0);
    }
}
