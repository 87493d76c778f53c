/*
 * Mirrors a boolean from a lifecycle observable into the service's previewVisible flag, and shows
 * or hides the preview row in the settings panel.
 */
package app.display.listeners;

import androidx.lifecycle.Observer;
import com.belsanix.locostudio.service.DisplayService;

import app.binding.MainScreenBinding;

public final class PreviewVisibilityObserver implements Observer {
    public final DisplayService service;

    public PreviewVisibilityObserver(DisplayService displayService) {
        this.service = displayService;
    }

    @Override
    public final void onChanged(Object obj) {
        DisplayService this$0 = this.service;
        Boolean it = (Boolean) obj;
        this$0.previewVisible = it.booleanValue();
        MainScreenBinding mainScreenBinding = this$0.controllerLayoutBinding;
        // 0 is View.VISIBLE and 8 is View.GONE, so false removes the row from layout.
        mainScreenBinding.settings.previewRow.setVisibility(it.booleanValue() ? 0 : 8);
    }
}
