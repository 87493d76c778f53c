/*
 * Watches focus on the chat input and tells the service the chat is no longer focused when the
 * input loses focus.
 */
package app.display.listeners;

import android.view.View;

import com.belsanix.locostudio.service.DisplayService;

public final class ChatInputFocusListener implements View.OnFocusChangeListener {
    public final DisplayService displayService;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        DisplayService displayService = this.displayService;
        // Gaining focus is ignored here.
        if (!hasFocus) {
            displayService.setChatFocused(false);
        }
    }

    public ChatInputFocusListener(DisplayService displayService) {
        this.displayService = displayService;
    }
}
