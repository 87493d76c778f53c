/*
 * Click handler that switches the camera through the service, clears the loading state and records
 * the analytics event studio_stream_camera_toggle.
 */
package app.display.listeners;

import android.view.View;

import app.chat.support.EventParams;
import app.chat.support.StudioAnalytics;

import com.belsanix.locostudio.service.DisplayService;

import kotlin.jvm.internal.Intrinsics;

public final class CameraToggleClickListener implements View.OnClickListener {
    public final DisplayService service;

    @Override
    public final void onClick(View it) {
        DisplayService service = this.service;
        Intrinsics.checkNotNullParameter(service, "this$0");
        // The camera switch is requested before the loading state is cleared.
        service.switchCamera();
        service.setLoading(false);

        Intrinsics.checkNotNullParameter(service, "<this>");
        // The event parameters are constants built fresh on each click: changed_from "off" and
        // changed_to "on".
        EventParams eventParams = new EventParams("changed_from", "off");
        eventParams.put("changed_to", "on");
        StudioAnalytics.trackEvent(service, "studio_stream_camera_toggle", eventParams);
    }

    public CameraToggleClickListener(DisplayService displayService) {
        this.service = displayService;
    }
}
