/*
 * Shows a toast naming a user blocked on chat for each pair the observed data emits. Only the
 * pair's first element is used.
 */
package app.display.listeners;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.service.DisplayService;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class BlockedUserObserver implements Observer {
    public final DisplayService service;

    @Override
    public final void onChanged(Object obj) {
        DisplayService service = this.service;
        Pair<String, String> pair = (Pair) obj;
        Intrinsics.checkNotNullParameter(service, "this$0");
        // For a pair ("user1", x), the toast reads "user1 is blocked on chat".
        service.showToast(pair.getFirst() + " is blocked on chat");
    }

    public BlockedUserObserver(DisplayService displayService) {
        this.service = displayService;
    }
}
