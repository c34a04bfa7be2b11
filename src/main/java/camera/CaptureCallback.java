/*
 * Results of CameraCapture; only onImageCaptured must be implemented, the other two default to
 * nothing.
 */
package camera;

import java.io.File;

public interface CaptureCallback {
    /** The photo was written to the file. */
    void onImageCaptured(File file);

    default void onCaptureStarted() {
    }

    /** The camera could not be opened or the photo not written. */
    default void onCaptureError() {
    }
}
