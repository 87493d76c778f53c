package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Holds references to the views of the switch settings layout.
 */
public final class SwitchSettingsBinding {
    /**
     * Every switch field is final and set once by the constructor.
     */
    public final SwitchMaterial autoSwitch;

    public final SwitchMaterial musicSwitch;

    public final SwitchMaterial vibrationSwitch;

    public final SwitchMaterial soundSwitch;

    public final SwitchMaterial notificationSwitch;

    public final View divider;

    /**
     * The names of the arguments do not match the fields they fill; the comments below show which
     * argument feeds each field.
     */
    public SwitchSettingsBinding(
                              View divider,
                              SwitchMaterial musicSwitch,
                              Guideline autoSwitch,
                              SwitchMaterial vibrationSwitch,
                              SwitchMaterial soundSwitch,
                              SwitchMaterial notificationSwitch,
                              SwitchMaterial rootView) {

        this.divider = divider;

        // soundSwitch comes from the musicSwitch argument.
        this.soundSwitch = musicSwitch;

        this.vibrationSwitch = vibrationSwitch;

        // notificationSwitch comes from the soundSwitch argument.
        this.notificationSwitch = soundSwitch;

        // autoSwitch comes from the notificationSwitch argument, not from the Guideline parameter.
        this.autoSwitch = notificationSwitch;

        // musicSwitch comes from the rootView argument.
        this.musicSwitch = rootView;
    }

}
