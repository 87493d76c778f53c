/*
 * Builds the dialog from the delete_chat_confirmation_title and delete_chat_confirmation_message
 * string resources, with a button labelled Delete. Unlike the user-action dialogs, the title takes
 * no format argument and does not depend on the selected message.
 */
package app.display.listeners;

import android.view.View;

import app.chat.support.AppUtils;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.service.DisplayService;

/**
 * Asks for confirmation before deleting chat; DeleteChatConfirmClickListener does the deletion on
 * confirm.
 */
public final class DeleteChatClickListener implements View.OnClickListener {
    public final DisplayService displayService;

    @Override
    public final void onClick(View view) {
        DisplayService displayService = this.displayService;
        // A new confirm listener, bound to the same service, is created on each tap.
        displayService.showConfirmationDialog(AppUtils.getString(displayService, R.string.delete_chat_confirmation_title), AppUtils.getString(displayService, R.string.delete_chat_confirmation_message), "Delete", new DeleteChatConfirmClickListener(displayService));
    }

    public DeleteChatClickListener(DisplayService displayService) {
        this.displayService = displayService;
    }
}
