/*
 * On click, stops the on-screen stream timer, resets the recorded stream start time to 0, asks the
 * service to stop the stream and clears the loading state.
 */
package app.display.listeners;

import android.view.View;
import android.widget.Chronometer;

import com.belsanix.locostudio.service.DisplayService;

import kotlin.jvm.internal.Intrinsics;

public final class StopStreamClickListener implements View.OnClickListener {
    public final DisplayService service;

    @Override
    public final void onClick(View view) {
        DisplayService service = this.service;
        Intrinsics.checkNotNullParameter(service, "this$0");
        if (service.controllerLayoutBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("controllerLayoutBinding");
            throw null;
        }
        Chronometer chronometer = service.controllerLayoutBinding.timer;
        // The timer view may be null; then only its stop is skipped, and the remaining steps still
        // run.
        if (chronometer != null) {
            chronometer.stop();
        }
        // StreamConnectionObserver also resets this to 0 when the connection drops, so either path
        // leaves it at 0.
        service.streamStartTime = 0L;
        service.stopStream();
        service.setLoading(false);
    }

    public StopStreamClickListener(DisplayService displayService) {
        this.service = displayService;
    }
}
