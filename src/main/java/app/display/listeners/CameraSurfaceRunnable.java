/*
 * A runnable that, when run, launches a CameraDeviceOpener coroutine for the given camera surface
 * view in the service's lifecycle scope. Posting this runnable defers the camera opening until it
 * runs, and the launched work is then tied to the service's lifecycle.
 */
package app.display.listeners;

import androidx.lifecycle.LifecycleOwnerKt;

import app.chat.support.AppUtils;

import com.belsanix.locostudio.service.DisplayService;
import com.belsanix.locostudio.utils.camera.AutoFitSurfaceView;

import kotlin.jvm.internal.Intrinsics;

public final class CameraSurfaceRunnable implements Runnable {
    /**
     * The surface view is passed unchanged to the opener.
     */
    public final AutoFitSurfaceView $cameraSurfaceView;
    public final DisplayService service;

    public CameraSurfaceRunnable(DisplayService displayService, AutoFitSurfaceView autoFitSurfaceView) {
        this.service = displayService;
        this.$cameraSurfaceView = autoFitSurfaceView;
    }

    @Override
    public final void run() {
        DisplayService service = this.service;
        AutoFitSurfaceView cameraSurfaceView = this.$cameraSurfaceView;
        // Both captured references must be non-null; a failing check throws before any coroutine
        // is launched.
        Intrinsics.checkNotNullParameter(service, "this$0");
        Intrinsics.checkNotNullParameter(cameraSurfaceView, "$cameraSurfaceView");
        AppUtils.launchIn(LifecycleOwnerKt.getLifecycleScope(service), null, null, new CameraDeviceOpener(service, cameraSurfaceView), 3, null);
    }
}
