/*
 * Stand-in for the camera manager of the encoder/RTMP library, which no registry serves. It chooses
 * a camera by facing from the platform's CameraManager and opens it; no frames are captured under
 * the host, so the surface it is prepared with is only kept.
 */
package io.rtmpkit.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

public class Camera2ApiManager {
    public static final int FACING_BACK = 1;
    public static final int FACING_FRONT = 2;

    public final CameraManager cameraManager;
    /** The camera last opened, or null. */
    public String cameraId;
    public boolean running;
    /** What the camera is prepared with: the surface it draws into, its rate, and whether set. */
    public Surface surfaceEncoder;
    public int fps;
    public boolean prepared;
    public CameraDevice cameraDevice;

    public Camera2ApiManager(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /** The first camera facing that way (FACING_BACK or FACING_FRONT), or null. */
    public String getCameraIdForFacing(CameraManager manager, int facing) throws CameraAccessException {
        int lensFacing = facing == FACING_FRONT
                ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        for (String id : manager.getCameraIdList()) {
            Integer value = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (value != null && value == lensFacing) {
                return id;
            }
        }
        return null;
    }

    /** Opens the camera; running turns true once the platform hands the device over. */
    @SuppressLint("MissingPermission")
    public void openCameraId(String id) {
        if (id == null) {
            Log.e("Camera2ApiManager", "No camera to open");
            return;
        }
        cameraId = id;
        try {
            cameraManager.openCamera(id, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    cameraDevice = camera;
                    running = true;
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    running = false;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    running = false;
                    Log.e("Camera2ApiManager", "Camera " + camera.getId() + " error " + error);
                }
            }, new Handler(Looper.getMainLooper()));
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            Log.e("Camera2ApiManager", "Error opening camera " + id, e);
        }
    }

    public void closeCamera() {
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        running = false;
        prepared = false;
        surfaceEncoder = null;
    }
}
