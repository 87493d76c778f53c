/*
 * Confirms a change to text-only chat mode. It unchecks the given switch, turns sticker chat off
 * in the config and hides or shows sticker messages according to the enabled flag. It then marks
 * the config for syncing and sends it through the moderator view model. Finally it hides the
 * confirmation panel, shows the result text and logs the setting change.
 */
package app.display.listeners;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.belsanix.locostudio.data.stream.chat.ChatConfigUpdate;
import com.belsanix.locostudio.data.stream.chat.StickerChatActiveStatus;
import com.belsanix.locostudio.service.DisplayService;

import app.binding.MainScreenBinding;

import app.chat.listeners.MessageListAdapter;

import app.chat.support.AppUtils;
import app.chat.support.StudioAnalytics;

import kotlin.jvm.internal.Ref;

public final class TextOnlyToggleClickListener implements View.OnClickListener {
    public final SwitchMaterial switchView;
    public final ChatConfigUpdate chatConfig;
    public final DisplayService service;
    public final boolean enabled;
    public final Ref.BooleanRef syncConfig;
    public final Ref.ObjectRef successMessage;

    public TextOnlyToggleClickListener(SwitchMaterial stickerOnly, ChatConfigUpdate chatConfigUpdate, DisplayService service, boolean enabled, Ref.BooleanRef syncConfig, Ref.ObjectRef configSuccessMessage) {
        this.switchView = stickerOnly;
        this.chatConfig = chatConfigUpdate;
        this.service = service;
        this.enabled = enabled;
        this.syncConfig = syncConfig;
        this.successMessage = configSuccessMessage;
    }

    @Override
    public final void onClick(View view) {
        switchView.setChecked(false);
        // Sticker chat is set to inactive in both directions, so turning text-only off does not
        // turn sticker chat back on.
        chatConfig.setStickerChatEnable(StickerChatActiveStatus.INACTIVE.getMode());
        MessageListAdapter messageAdapter = service.getMessageAdapter();
        if (messageAdapter != null) {
            // A true enabled flag hides sticker messages locally and false shows them. This
            // happens before the config update is sent.
            messageAdapter.setHideStickerMessages(enabled);
        }
        // The flag is shared through the BooleanRef with the code that built the listener. It is
        // set to true on every click, whichever way the mode goes.
        syncConfig.element = true;
        // This text is shown at once below and again once the update succeeds.
        successMessage.element = enabled ? "Text Only Chat mode has been activated." : "Text Only Chat mode has been de-activated.";
        service.getModeratorViewModel().updateChatConfig(chatConfig, (String) successMessage.element);
        MainScreenBinding mainScreenBinding = service.getControllerLayoutBinding();
        ConstraintLayout root = mainScreenBinding.confirmation.getRoot();
        AppUtils.hideView(root);
        service.showMessage((String) successMessage.element);
        StudioAnalytics.trackChatSettingChanged(service, "text_only", enabled);
    }
}
