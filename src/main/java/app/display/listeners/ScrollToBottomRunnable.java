/*
 * Scrolls the controller's message list to its last item. It uses the item count of the service's
 * messageListAdapter rather than the RecyclerView's own adapter.
 */
package app.display.listeners;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.MainScreenBinding;

import com.belsanix.locostudio.service.DisplayService;

public final class ScrollToBottomRunnable implements Runnable {
    public final DisplayService displayService;

    @Override
    public final void run() {
        DisplayService displayService = this.displayService;
        MainScreenBinding mainScreenBinding = displayService.controllerBinding;
        RecyclerView recyclerView = mainScreenBinding.list;
        // The binding's list may be null, in which case nothing scrolls. For example, with 12
        // messages it scrolls to position 11.
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = displayService.messageListAdapter;
            // With no adapter it scrolls to 0; with an empty adapter getItemCount() - 1 gives -1.
            recyclerView.scrollToPosition(adapter != null ? adapter.getItemCount() - 1 : 0);
        }
    }

    public ScrollToBottomRunnable(DisplayService displayService) {
        this.displayService = displayService;
    }
}
