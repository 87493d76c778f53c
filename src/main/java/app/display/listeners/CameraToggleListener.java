/*
 * Turns the camera off when clicked. It removes the floating overlay view, stops the camera, sets
 * the cameraOff flag, refreshes the toggle buttons and logs an analytics event for the change.
 */
package app.display.listeners;

import android.view.View;

import com.belsanix.locostudio.service.DisplayService;

import app.chat.support.EventParams;
import app.chat.support.StudioAnalytics;

public final class CameraToggleListener implements View.OnClickListener {
    public final DisplayService service;

    public CameraToggleListener(DisplayService displayService) {
        this.service = displayService;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DisplayService this$0 = this.service;
        this$0.removeOverlay(this$0.floatingView);
        this$0.stopCamera();
        this$0.cameraOff = true;
        this$0.updateToggleButtons(false);
        Long l = StudioAnalytics.lastConnectionWarningTime;
        // Only the on-to-off direction is logged here, because this handler never turns the camera
        // back on.
        EventParams eventParams = new EventParams("changed_from", "on");
        eventParams.put("changed_to", "off");
        StudioAnalytics.logEvent(this$0, "studio_stream_camera_toggle", eventParams);
    }
}
