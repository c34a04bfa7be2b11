/*
 * Holds one camera backend behind the CameraApi interface, so callers can open cameras and watch
 * availability without touching the platform manager; the only backend the constructor accepts is
 * CameraApi21.
 */
package app.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;

import cameracontrol.CameraController;

import executors.CameraExecutor;

public final class CameraFacade {
    public interface CameraApi {
        void openCamera(String cameraId, CameraExecutor executor, CameraDevice.StateCallback stateCallback)
                throws CameraAccessException;

        void registerCallback(CameraExecutor executor, CameraController.AvailabilityListener callback);

        void unregisterCallback(CameraController.AvailabilityListener callback);
    }

    public final CameraApi cameraApi;

    public CameraFacade(CameraApi21 api) {
        cameraApi = api;
    }
}
