/*
 * Observes a viewer count and mirrors it in the settings panel. A count above zero checks the
 * viewer switch, unchecks the chat switch and lets sticker messages show. A count of zero or below
 * only unchecks the viewer switch.
 */
package app.display.listeners;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.service.DisplayService;

import app.binding.MainScreenBinding;

import app.chat.listeners.MessageListAdapter;

public final class ViewerCountListener implements Observer {
    public final DisplayService service;

    public ViewerCountListener(DisplayService service) {
        this.service = service;
    }

    @Override
    public final void onChanged(Object object) {
        // The value is unboxed, so a null Long would throw a NullPointerException here.
        Long it = (Long) object;
        boolean enabled = it > 0L;
        MainScreenBinding mainScreenBinding = service.getControllerLayoutBinding();
        mainScreenBinding.settings.viewerSwitch.setChecked(enabled);
        if (enabled) {
            MainScreenBinding mainScreenBinding2 = service.getControllerLayoutBinding();
            mainScreenBinding2.settings.chatSwitch.setChecked(false);
            MessageListAdapter messageListAdapter = service.getMessageAdapter();
            if (messageListAdapter != null) {
                messageListAdapter.setHideStickerMessages(false);
            }
        }
    }
}
