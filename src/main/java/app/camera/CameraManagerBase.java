/*
 * Shared base for camera backends; it fetches the platform camera service once, at construction,
 * for subclasses to call.
 */
package app.camera;

import android.content.Context;
import android.hardware.camera2.CameraManager;

public abstract class CameraManagerBase implements CameraFacade.CameraApi {
    public Object tag;
    public final CameraManager cameraManager;

    public CameraManagerBase(Context context) {
        this.cameraManager = (CameraManager) context.getSystemService("camera");
    }
}
