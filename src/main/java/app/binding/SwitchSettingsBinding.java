/*
 * Maps a ConstraintLayout panel to four SwitchMaterial toggles and one row view: bind casts the
 * given view to the root, looks up each child and passes them to the constructor in field order.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsanix.locostudio.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Holds the switches of the controller's chat settings panel; every field is final and set once.
 */
public final class SwitchSettingsBinding {
    public final ConstraintLayout root;
    public final SwitchMaterial chatSwitch;
    public final SwitchMaterial viewerSwitch;
    public final SwitchMaterial followersOnlyToggle;
    public final SwitchMaterial settingSwitch;
    // The camera-preview row, shown only while the preview may be used.
    public final View previewRow;

    public SwitchSettingsBinding(ConstraintLayout root,
                                 SwitchMaterial chatSwitch,
                                 SwitchMaterial viewerSwitch,
                                 SwitchMaterial followersOnlyToggle,
                                 SwitchMaterial settingSwitch,
                                 View previewRow) {
        this.root = root;
        this.chatSwitch = chatSwitch;
        this.viewerSwitch = viewerSwitch;
        this.followersOnlyToggle = followersOnlyToggle;
        this.settingSwitch = settingSwitch;
        this.previewRow = previewRow;
    }

    /**
     * No lookup is null-checked; an absent view leaves its field null, and the caller only finds
     * out when it touches that field.
     */
    public static SwitchSettingsBinding bind(View root) {
        // Each switch is cast to SwitchMaterial, so a switch of another class throws
        // ClassCastException; the preview row is read as a plain View with no cast, so any view
        // class fits there.
        return new SwitchSettingsBinding((ConstraintLayout) root,
                (SwitchMaterial) root.findViewById(R.id.chat_switch),
                (SwitchMaterial) root.findViewById(R.id.viewer_switch),
                (SwitchMaterial) root.findViewById(R.id.followers_only_toggle),
                (SwitchMaterial) root.findViewById(R.id.setting_switch),
                root.findViewById(R.id.preview_row));
    }
}
