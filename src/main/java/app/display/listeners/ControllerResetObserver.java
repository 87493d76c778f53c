/*
 * Observes a status message and resets the controller overlay to a non-focusable state. It clears
 * controllerFocusable, sets the layout flags, pushes the updated layout params to the window
 * manager for the controller root view, then shows the message.
 */
package app.display.listeners;

import androidx.lifecycle.Observer;
import android.view.WindowManager;

import app.binding.MainScreenBinding;

import com.belsanix.locostudio.service.DisplayService;

public final class ControllerResetObserver implements Observer {
    public final DisplayService displayService;

    @Override
    public final void onChanged(Object value) {
        DisplayService displayService = this.displayService;
        String message = (String) value;
        displayService.controllerFocusable = false;
        WindowManager.LayoutParams layoutParams = displayService.layoutParams;
        if (layoutParams != null) {
            // Matches controllerFocusable = false.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        // With no window manager, the new flags are only stored in layoutParams and are not
        // applied to the view here.
        WindowManager windowManager = displayService.getWindowManager();
        if (windowManager != null) {
            MainScreenBinding mainScreenBinding = displayService.controllerBinding;
            windowManager.updateViewLayout(mainScreenBinding.root, displayService.layoutParams);
        }
        if (displayService.timeoutTimings == null) {
            displayService.showMessage(message);
        } else {
            displayService.showMessage(message);
        }
    }

    public ControllerResetObserver(DisplayService displayService) {
        this.displayService = displayService;
    }
}
