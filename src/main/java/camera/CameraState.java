/*
 * Marker types carrying no data; CameraCapture swaps instances on start and stop.
 */
package camera;

/**
 * Whether a CameraCapture holds an open camera.
 */
public abstract class CameraState {

    public static final class CameraClosedState extends CameraState {
    }

    public static final class CameraActiveState extends CameraState {
    }
}
