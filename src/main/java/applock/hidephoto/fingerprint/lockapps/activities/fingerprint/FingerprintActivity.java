/*
 * Shows the gesture unlock layout as a window that touching outside won't close, then creates and
 * starts a FingerprintHelper. Its callback finishes the activity and removes its task on
 * successful authentication, and only logs errors and failed attempts.
 */
package applock.hidephoto.fingerprint.lockapps.activities.fingerprint;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.hidephoto.fingerprint.applock.R;

public class FingerprintActivity extends Activity {

    public FingerprintHelper helper;

    public static final int defaultCode = 0x0000;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_unlock);
        setFinishOnTouchOutside(false);
        // Read from the "app" extra; nothing below uses it.
        String pkg = this.getIntent().getStringExtra("app");

        helper = new FingerprintHelper();
        helper.init(this);
        helper.start();
        helper.setCallback(new FingerprintHelper.FingerprintCallback() {
            @Override
            public final void onError() {
                Log.d("FingerprintActivity", "onError...");
            }

            @Override
            public final void onAuthenticated() {
                Log.d("FingerprintActivity", "onAuthenticated...");
                // Also removes the task from recents, so the lock screen does not remain in the
                // task list.
                finishAndRemoveTask();
            }

            @Override
            public final void onFailed() {
                Log.d("FingerprintActivity", "onFailed...");
            }
        });
    }
}
