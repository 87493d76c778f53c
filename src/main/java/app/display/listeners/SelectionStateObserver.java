package app.display.listeners;

import com.belsanix.locostudio.service.DisplayService;

import app.binding.MainScreenBinding;

public final class SelectionStateObserver implements androidx.lifecycle.Observer {
    public final DisplayService service;

    public SelectionStateObserver(DisplayService displayService) {
        this.service = displayService;
    }

    @Override
    public final void onChanged(Object obj) {
        DisplayService this$0 = this.service;
        // Both parts must be Numbers, or the casts below throw.
        kotlin.Pair it = (kotlin.Pair) obj;
        int intValue = ((Number) it.getFirst()).intValue();
        MainScreenBinding mainScreenBinding = this$0.controllerLayoutBinding;
        androidx.appcompat.widget.SwitchCompat settingSwitch = mainScreenBinding.settings.settingSwitch;
        int intValue2 = ((Number) it.getSecond()).intValue();
        // Checked when the second part is outside 0..5; e.g. 6 or -1 checks it, 3 unchecks it.
        settingSwitch.setChecked(!(intValue2 >= 0 && intValue2 < 6));
    }
}
