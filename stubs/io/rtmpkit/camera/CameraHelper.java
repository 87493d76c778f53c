/*
 * Stand-in for the camera helper of the encoder/RTMP library, which no registry serves: the
 * rotation the camera's frames need for the display's rotation, and whether the screen is upright.
 */
package io.rtmpkit.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

public final class CameraHelper {
    private CameraHelper() {
    }

    /** 90 for an upright display, 0 and 180 for landscape, 270 upside down. */
    public static int getCameraOrientation(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = manager == null ? Surface.ROTATION_0 : manager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 0;
            case Surface.ROTATION_180:
                return 270;
            case Surface.ROTATION_270:
                return 180;
            default:
                return 90;
        }
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
