/*
 * Observes status text and shows each emitted value to the user through the service. The value is
 * cast to String, so any other emitted type throws a ClassCastException.
 */
package app.display.listeners;

import androidx.lifecycle.Observer;
import com.belsanix.locostudio.service.DisplayService;

public final class StatusMessageObserver implements Observer {
    public final DisplayService displayService;

    @Override
    public final void onChanged(Object value) {
        DisplayService displayService = this.displayService;
        String message = (String) value;
        displayService.showMessage(message);
    }

    public StatusMessageObserver(DisplayService displayService) {
        this.displayService = displayService;
    }
}
