/*
 * Observes a stream of strings and passes each new value straight to the service's showMessage for
 * display.
 */
package app.display.listeners;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.service.DisplayService;

public final class MessageDisplayListener implements Observer {
    public final DisplayService service;

    public MessageDisplayListener(DisplayService service) {
        this.service = service;
    }

    @Override
    public final void onChanged(Object object) {
        String it = (String) object;
        service.showMessage(it);
    }
}
