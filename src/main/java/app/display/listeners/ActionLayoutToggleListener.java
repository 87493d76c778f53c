/*
 * Handles a click by closing the service's panels, restoring its controls and then making the
 * binding's content frame invisible. The order matters: the content hides only after panel and
 * control state has been reset.
 */
package app.display.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.belsanix.locostudio.service.DisplayService;

import app.binding.MainScreenBinding;
import app.chat.support.AppUtils;

public final class ActionLayoutToggleListener implements View.OnClickListener {
    public final DisplayService service;

    public ActionLayoutToggleListener(DisplayService displayService) {
        this.service = displayService;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DisplayService this$0 = this.service;
        this$0.closePanels();
        this$0.restoreControls();
        MainScreenBinding mainScreenBinding = this$0.controllerLayoutBinding;
        FrameLayout frameLayout = mainScreenBinding.content;
        AppUtils.invisible(frameLayout);
    }
}
