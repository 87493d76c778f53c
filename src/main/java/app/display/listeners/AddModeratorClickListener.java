/*
 * Handles a tap on the add-moderator action by opening a confirmation dialog for the user of the
 * currently selected chat message. The title is the add_mod_confirmation_title resource formatted
 * with that user's name. The confirm button gets a new AddModeratorConfirmClickListener on the
 * same service, so nothing changes until the user confirms.
 */
package app.display.listeners;

import android.view.View;

import app.chat.support.AppUtils;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.stream.chat.ChatProfile;
import com.belsanix.locostudio.data.stream.chat.Message;
import com.belsanix.locostudio.data.stream.chat.MessageResponse;
import com.belsanix.locostudio.service.DisplayService;

import java.util.Arrays;

public final class AddModeratorClickListener implements View.OnClickListener {
    public final DisplayService displayService;

    @Override
    public final void onClick(View view) {
        DisplayService displayService = this.displayService;
        String title = AppUtils.getString(displayService, R.string.add_mod_confirmation_title);
        Object[] formatArgs = new Object[1];
        MessageResponse messageResponse = displayService.selectedMessage;
        Message message;
        ChatProfile profile;
        String username;
        // Follows selectedMessage to its message, profile and username, stopping at the first
        // null. Any null link gives the placeholder NA; for example, a message with no profile
        // shows NA in the title.
        if (messageResponse == null || (message = messageResponse.getMessage()) == null
                || (profile = message.getProfile()) == null || (username = profile.getUsername()) == null) {
            username = "NA";
        }
        formatArgs[0] = username;
        // The title string resource must take exactly one format argument;
        // AddModeratorConfirmClickListener runs on confirm.
        displayService.showConfirmationDialog(String.format(title, Arrays.copyOf(formatArgs, 1)), AppUtils.getString(displayService, R.string.add_mod_confirmation_message), "Add", new AddModeratorConfirmClickListener(displayService));
    }

    public AddModeratorClickListener(DisplayService displayService) {
        this.displayService = displayService;
    }
}
