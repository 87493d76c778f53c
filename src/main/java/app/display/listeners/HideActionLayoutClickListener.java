/*
 * On click, refreshes the service's controls, hides its overlays and then hides the action layout
 * frame in the main-screen binding, in that order.
 */
package app.display.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.belsanix.locostudio.service.DisplayService;

import app.binding.MainScreenBinding;

import app.chat.support.AppUtils;

public final class HideActionLayoutClickListener implements View.OnClickListener {
    public final DisplayService service;

    public HideActionLayoutClickListener(DisplayService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        service.updateControls();
        service.hideOverlays();
        MainScreenBinding mainScreenBinding = service.getControllerLayoutBinding();
        FrameLayout frameLayout = mainScreenBinding.actionLayout;
        // The binding is fetched from the service on each click rather than held by the listener.
        AppUtils.hideView(frameLayout);
    }
}
