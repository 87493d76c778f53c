/*
 * Confirms a change to sticker-only chat mode. It unchecks the given switch, lets sticker messages
 * show in the message list and sets the config's sticker-chat status from the enabled flag. It
 * then marks the config for syncing, sends it through the moderator view model and hides the
 * confirmation panel. The BooleanRef and the ObjectRef are shared with the code that built the
 * listener, so that code sees the writes made here.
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

import kotlin.jvm.internal.Ref;

public final class StickerOnlyToggleClickListener implements View.OnClickListener {
    public final SwitchMaterial switchView;
    public final DisplayService service;
    public final ChatConfigUpdate chatConfig;
    public final boolean enabled;
    public final Ref.BooleanRef syncConfig;
    public final Ref.ObjectRef successMessage;

    public StickerOnlyToggleClickListener(SwitchMaterial textOnly, DisplayService service, ChatConfigUpdate chatConfigUpdate, boolean enabled, Ref.BooleanRef syncConfig, Ref.ObjectRef configSuccessMessage) {
        this.switchView = textOnly;
        this.service = service;
        this.chatConfig = chatConfigUpdate;
        this.enabled = enabled;
        this.syncConfig = syncConfig;
        this.successMessage = configSuccessMessage;
    }

    @Override
    public final void onClick(View view) {
        // The switch is unchecked whatever the enabled flag is.
        switchView.setChecked(false);
        MessageListAdapter messageAdapter = service.getMessageAdapter();
        if (messageAdapter != null) {
            messageAdapter.setHideStickerMessages(false);
        }
        // A true enabled flag stores ACTIVE's mode and false stores INACTIVE's mode. The change is
        // made on the same config object that was passed in, so it stays in that object after the
        // click.
        chatConfig.setStickerChatEnable((enabled ? StickerChatActiveStatus.ACTIVE : StickerChatActiveStatus.INACTIVE).getMode());
        // This is set to true on every click, whether the mode is being turned on or off.
        syncConfig.element = true;
        // The message is shown once the update succeeds.
        successMessage.element = enabled ? "Sticker Only Chat mode has been activated." : "Sticker Only Chat mode has been de-activated.";
        service.getModeratorViewModel().updateChatConfig(chatConfig, (String) successMessage.element);
        MainScreenBinding mainScreenBinding = service.getControllerLayoutBinding();
        ConstraintLayout root = mainScreenBinding.confirmation.getRoot();
        AppUtils.hideView(root);
    }
}
