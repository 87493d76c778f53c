/*
 * Handles the button in the settings confirmation dialog. It unchecks the toggle it was built
 * with, hides the dialog and turns bot messages back on in the message list.
 */
package app.display.listeners;

import android.view.View;
import android.widget.CompoundButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.MainScreenBinding;
import app.chat.listeners.MessageListAdapter;
import app.chat.support.AppUtils;

import com.belsanix.locostudio.service.DisplayService;

public final class SettingsConfirmationClickListener implements View.OnClickListener {
    public final CompoundButton toggle;
    public final DisplayService displayService;

    @Override
    public final void onClick(View view) {
        CompoundButton compoundButton = this.toggle;
        DisplayService displayService = this.displayService;
        // The toggle may be null; then only the dialog and adapter steps run.
        if (compoundButton != null) {
            compoundButton.setChecked(false);
        }
        MainScreenBinding mainScreenBinding = displayService.controllerBinding;
        ConstraintLayout constraintLayout = mainScreenBinding.settingsConfirmation.root;
        AppUtils.hideView(constraintLayout);
        MessageListAdapter messageListAdapter = displayService.messageListAdapter;
        // Without an adapter, the dialog still closes but no bot-message setting is changed.
        if (messageListAdapter != null) {
            messageListAdapter.setShowBotMessages(true);
        }
    }

    public SettingsConfirmationClickListener(CompoundButton compoundButton, DisplayService displayService) {
        this.toggle = compoundButton;
        this.displayService = displayService;
    }
}
