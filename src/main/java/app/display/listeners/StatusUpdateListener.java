/*
 * Observes a Pair and redraws every row of the service's message adapter when one is set. It then
 * shows the Pair's second element as a message and does not read the first.
 */
package app.display.listeners;

import android.annotation.SuppressLint;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.belsanix.locostudio.service.DisplayService;

import kotlin.Pair;

/**
 * The lint warning is silenced because the whole list is refreshed at once.
 */
@SuppressLint("NotifyDataSetChanged")
public final class StatusUpdateListener implements Observer {
    public final DisplayService service;

    public StatusUpdateListener(DisplayService service) {
        this.service = service;
    }

    @Override
    public final void onChanged(Object object) {
        Pair it = (Pair) object;
        RecyclerView.Adapter messageAdapter = service.getMessageAdapter();
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
        service.showMessage((String) it.getSecond());
    }
}
