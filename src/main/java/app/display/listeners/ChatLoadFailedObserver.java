/*
 * Observes a LiveData of chat-load failure text. Each emitted value is cast to String, shown to
 * the user through the service and reported as a studio_chat_load_failed analytics event.
 */
package app.display.listeners;

import app.chat.support.StudioAnalytics;

import com.belsanix.locostudio.service.DisplayService;

public final class ChatLoadFailedObserver implements androidx.lifecycle.Observer {
    public final DisplayService displayService;

    @Override
    public final void onChanged(Object value) {
        DisplayService displayService = this.displayService;
        String message = (String) value;
        displayService.showMessage(message);
        // The trailing null and 2 leave the event params at their default.
        StudioAnalytics.trackEvent(displayService, "studio_chat_load_failed", null, 2);
    }

    public ChatLoadFailedObserver(DisplayService displayService) {
        this.displayService = displayService;
    }
}
