/*
 * Observes a Boolean that, when true, brings the controller's action layout on screen. It shows
 * actionLayout and has the service set up and refresh the controller. It then makes the overlay
 * non-focusable and pushes the updated layout params to the window manager.
 */
package app.display.listeners;

import androidx.lifecycle.Observer;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.binding.MainScreenBinding;
import app.chat.support.AppUtils;

import com.belsanix.locostudio.service.DisplayService;

public final class ControllerVisibilityObserver implements Observer {
    public final DisplayService displayService;

    @Override
    public final void onChanged(Object value) {
        DisplayService displayService = this.displayService;
        Boolean visible = (Boolean) value;
        // A false value does nothing, so this observer never hides the layout. The value must not
        // be null, because it is unboxed.
        if (visible.booleanValue()) {
            MainScreenBinding mainScreenBinding = displayService.controllerBinding;
            FrameLayout frameLayout = mainScreenBinding.actionLayout;
            AppUtils.showView(frameLayout);
            displayService.setupControllerLayout();
            displayService.refreshControllerState();
            displayService.controllerFocusable = false;
            WindowManager.LayoutParams layoutParams = displayService.layoutParams;
            if (layoutParams != null) {
                // The overlay does not take key input, matching controllerFocusable = false.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }
            // If getWindowManager returns null, the flags stay only in layoutParams and are not
            // applied to the view.
            WindowManager windowManager = displayService.getWindowManager();
            if (windowManager != null) {
                MainScreenBinding mainScreenBinding2 = displayService.controllerBinding;
                windowManager.updateViewLayout(mainScreenBinding2.root, displayService.layoutParams);
            }
        }
    }

    public ControllerVisibilityObserver(DisplayService displayService) {
        this.displayService = displayService;
    }
}
