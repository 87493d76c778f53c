/*
 * Maps the camera preview layout to fields: bind treats the given view itself as the preview frame
 * and finds the overlay and the surface inside it.
 */
package app.binding;

import com.belsanix.locostudio.R;

import android.view.View;

import android.widget.FrameLayout;

import com.belsanix.locostudio.utils.camera.AutoFitSurfaceView;

public final class CameraPreviewBinding {
    public final AutoFitSurfaceView surface;

    public final FrameLayout previewFrame;

    public final FrameLayout overlay;

    public CameraPreviewBinding(FrameLayout previewFrame,
                          FrameLayout overlay,
                          AutoFitSurfaceView surface) {

        this.previewFrame = previewFrame;
        this.overlay = overlay;

        this.surface = surface;
    }

    public static CameraPreviewBinding bind(View root) {
        // No null check follows the lookups, so an absent overlay or surface leaves its field
        // null, while a root that is not a FrameLayout makes the cast throw ClassCastException.
        return new CameraPreviewBinding((FrameLayout) root,
                (FrameLayout) root.findViewById(R.id.camera_overlay),
                (AutoFitSurfaceView) root.findViewById(R.id.camera_surface));
    }
}
