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
        // Both n and o must be Numbers, or the casts below throw.
        j.h_2 it = (j.h_2) obj;
        DisplayService.Companion companion = DisplayService.Companion;
        int intValue = ((Number) it.n).intValue();
        MainScreenBinding mainScreenBinding = this$0.controllerLayoutBinding;
        f.b.f.v0 settingSwitch = mainScreenBinding.settings.settingSwitch;
        int intValue2 = ((Number) it.o).intValue();
        // Checked when o is outside 0..5; e.g. 6 or -1 checks it, 3 unchecks it.
        settingSwitch.setChecked(!(intValue2 >= 0 && intValue2 < 6));
    }
}
