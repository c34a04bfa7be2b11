/*
 * Starts fingerprint unlock on the lock screen when the finger_print preference (default false) is
 * on and LockSettingActivity reports fingerprint as available. It creates a FingerprintHelper and
 * calls init with the activity, then start. Only after that does it set the callback that sends
 * results back to GestureUnlockActivity's unlock success and failure handlers.
 */
package lockscreen;

import android.util.Log;

import app.core.PreferenceStore;
import applock.hidephoto.fingerprint.lockapps.activities.fingerprint.FingerprintHelper;
import applock.hidephoto.fingerprint.lockapps.activities.lock.GestureUnlockActivity;
import applock.hidephoto.fingerprint.lockapps.activities.setting.LockSettingActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.hidephoto.fingerprint.applock.R;

public final class FingerprintStartTask implements Runnable {
    public final GestureUnlockActivity activity;

    public FingerprintStartTask(GestureUnlockActivity gestureUnlockActivity) {
        this.activity = gestureUnlockActivity;
    }

    @Override
    public final void run() {
        if (PreferenceStore.getInstance().preferences.getBoolean("finger_print", false)) {
            final GestureUnlockActivity gestureUnlockActivity = this.activity;
            if (LockSettingActivity.isFingerprintAvailable(gestureUnlockActivity, false)) {
                // A new helper replaces any earlier fingerprintHelper each time both checks pass.
                gestureUnlockActivity.fingerprintHelper = new FingerprintHelper();
                gestureUnlockActivity.fingerprintHelper.init(gestureUnlockActivity);
                gestureUnlockActivity.fingerprintHelper.start();
                gestureUnlockActivity.fingerprintHelper.setCallback(new FingerprintHelper.FingerprintCallback() {
                    @Override
                    public final void onError() {
                        // Errors are only logged; the keypad and the tip are left as they are.
                        Log.d("GestureUnlockActivity", "onError...");
                    }

                    @Override
                    public final void onAuthenticated() {
                        Log.d("GestureUnlockActivity", "onAuthenticated...");
                        GestureUnlockActivity.onUnlockSuccess(activity);
                    }

                    @Override
                    public final void onFailed() {
                        Log.d("GestureUnlockActivity", "onFailed...");
                        // A rejected finger clears the digits typed on the keypad. It then shows
                        // the mismatch text with a 200 ms Tada using repeat(1), and reports the
                        // failure.
                        activity.keyPad.resetKeyPad();
                        activity.failTipView.setText(activity.getString(R.string.password_do_not_match));
                        YoYo.with(Techniques.Tada).duration(200).repeat(1).playOn(activity.failTipView);
                        GestureUnlockActivity.onUnlockFailure(activity);
                    }
                });
            }
        }
    }
}
