/*
 * Completion callback for a media scan; it only logs the scanned path, and the returned content
 * Uri is ignored.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public final class MediaScanLogListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Log.i("TAG", "Finished scanning " + path);
    }
}
