/*
 * Observes moderator-removal results and shows a fixed confirmation text for each one. The
 * ChatModeratorResponse is cast but none of its fields are read, so the message does not name the
 * user.
 */
package app.display.listeners;

import com.belsanix.locostudio.data.stream.chatModerator.ChatModeratorResponse;
import com.belsanix.locostudio.service.DisplayService;

public final class ModeratorRemovedObserver implements androidx.lifecycle.Observer {
    public final DisplayService displayService;

    @Override
    public final void onChanged(Object value) {
        DisplayService displayService = this.displayService;
        ChatModeratorResponse chatModeratorResponse = (ChatModeratorResponse) value;
        displayService.showMessage("User is removed as moderator");
    }

    public ModeratorRemovedObserver(DisplayService displayService) {
        this.displayService = displayService;
    }
}
