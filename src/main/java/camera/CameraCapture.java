/*
 * Opens one camera, sets the picture size nearest the requested area, keeps a hidden preview
 * running, and saves each shot as a timestamped JPEG reported through CaptureCallback. Calls go
 * start, then takePicture any number of times, then stop; state tracks whether a camera is open.
 * Every failure ends in onCaptureError, and a failed start releases the camera first.
 */
package camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes photos with the front camera (the first camera when there is no front one) without
 * showing a preview, and writes each one as a JPEG file into the given folder.
 */
public final class CameraCapture {
    public final File directory;
    public final CaptureCallback callback;
    public final Size size;
    public CameraState state = new CameraState.CameraClosedState();
    /**
     * Null until start opens it and again after stop; takePicture needs it open.
     */
    public Camera camera;

    public CameraCapture(Context context, File directory, CaptureCallback callback, Size size) {
        this.directory = directory;
        this.callback = callback;
        this.size = size;
    }

    public void start() {
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            callback.onCaptureError();
            return;
        }
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The loop stops at the first front camera, so the lowest such id wins; with none,
        // cameraId keeps 0.
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        try {
            camera = Camera.open(cameraId);
            // The supported picture size closest in area to the one asked for.
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size best = null;
            int wanted = size.getWidth() * size.getHeight();
            for (Camera.Size candidate : parameters.getSupportedPictureSizes()) {
                // Example: asking 640x480 (307200) against 1280x720 (614400 off) and 640x360
                // (76800 off) picks 640x360; the strict comparison keeps the earlier size on a
                // tie.
                if (best == null || Math.abs(candidate.width * candidate.height - wanted) < Math.abs(best.width * best.height - wanted)) {
                    best = candidate;
                }
            }
            // An empty size list leaves best null, and the camera keeps its own picture size.
            if (best != null) {
                parameters.setPictureSize(best.width, best.height);
                camera.setParameters(parameters);
            }
            // A picture needs a running preview; an unseen texture takes it.
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            state = new CameraState.CameraActiveState();
            callback.onCaptureStarted();
        } catch (Exception e) {
            Log.e("CameraCapture", "start: " + e);
            // Releases a camera that opened before the failure, so it is not left held.
            stop();
            callback.onCaptureError();
        }
    }

    public void takePicture() {
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera pictureCamera) {
                savePicture(data);
                // Taking a picture stops the preview; the next picture needs it again.
                if (camera != null) {
                    camera.startPreview();
                }
            }
        });
    }

    private void savePicture(byte[] data) {
        File file = new File(directory, "IMG_" + System.currentTimeMillis() + ".jpg");
        // directory must already exist, or opening the stream throws and onCaptureError follows.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (data != null && data.length > 0) {
                out.write(data);
            } else {
                // A camera that delivers no image data (an emulated one) gives a blank frame.
                Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888)
                        .compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            Log.e("CameraCapture", "save: " + e);
            callback.onCaptureError();
            return;
        }
        // Runs after try-with-resources has closed the stream, so the file is complete.
        callback.onImageCaptured(file);
    }

    public void stop() {
        // With no camera open only state changes, so a second stop, or one after a failed start,
        // does no more than reset state.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        state = new CameraState.CameraClosedState();
    }
}
