/*
 * Adapts the platform camera service held by the base class to the CameraApi interface. Each
 * override forwards its arguments unchanged to the matching CameraManager call, so callbacks and
 * opened devices are delivered on whichever executor the caller passes.
 */
package app.camera;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;

import cameracontrol.CameraController;

import executors.CameraExecutor;

public final class CameraApi21 extends CameraManagerBase {
    /**
     * The base constructor looks up the camera service from this context.
     */
    public CameraApi21(Context context) {
        super(context);
    }

    @Override
    public final void unregisterCallback(CameraController.AvailabilityListener availabilityCallback) {
        this.cameraManager.unregisterAvailabilityCallback(availabilityCallback);
    }

    @Override
    public final void registerCallback(CameraExecutor executor, CameraController.AvailabilityListener availabilityCallback) {
        this.cameraManager.registerAvailabilityCallback(executor, availabilityCallback);
    }

    @Override
    public final void openCamera(String str, CameraExecutor executor, CameraDevice.StateCallback stateCallback) throws CameraAccessException {
        this.cameraManager.openCamera(str, executor, stateCallback);
    }
}
