/*
 * Handles each pattern drawn on the app lock screen. A match vibrates if that is enabled and then
 * either starts MainActivity or, for a locked app, counts the unlock and sometimes shows an ad
 * first. Otherwise it records the time and package, broadcasts UNLOCK_ACTION, clears the lock
 * status and finishes. A miss updates failCount and captureCount, sets the error tip, takes a
 * photo every third miss and schedules clearErrorRunnable.
 */
package lockscreen;

import android.content.Intent;

import helper.ActivityHelper;
import app.core.PatternStore;
import app.core.PreferenceStore;
import applock.hidephoto.fingerprint.lockapps.activities.lock.GestureUnlockActivity;
import applock.hidephoto.fingerprint.lockapps.activities.main.MainActivity;
import applock.hidephoto.fingerprint.lockapps.db.CommLockInfoManager;
import applock.hidephoto.fingerprint.lockapps.widget.LockPatternView;
import applock.hidephoto.fingerprint.lockapps.widget.PatternTouchHandler;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.hidephoto.fingerprint.applock.R;

import java.util.ArrayList;

public final class GestureUnlockListener implements PatternTouchHandler.OnPatternListener {
    public final GestureUnlockActivity activity;

    public GestureUnlockListener(GestureUnlockActivity gestureUnlockActivity) {
        this.activity = gestureUnlockActivity;
    }

    @Override
    public final void onPatternDetected(ArrayList pattern) {
        if (PatternStore.checkPattern(pattern)) {
            GestureUnlockActivity.vibrateIfEnabled(activity.getApplicationContext());
            activity.patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
            if (activity.lockFrom.equals("lock_from_lock_main_activity")) {
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            FirebaseAnalytics.getInstance(activity).logEvent("show_lock_unlock", null);
            // unlock_count starts at 1 when unset, and every multiple of 8 takes the ad path; for
            // example, a stored 7 is raised to 8 here, so the next match takes the ad path.
            int unlockCount = PreferenceStore.getInstance().preferences.getInt("unlock_count", 1);
            if (unlockCount % 8 == 0) {
                // If no ad is shown, the count is not raised, so the next match tries again. This
                // path never broadcasts or finishes on its own; UnlockBroadcastCallback.onComplete
                // holds those steps.
                boolean shown = ActivityHelper.showAd(activity, new UnlockBroadcastCallback(this));
                if (shown){
                    PreferenceStore.getInstance().putInt(unlockCount+1, "unlock_count");
                }
                FirebaseAnalytics.getInstance(activity).logEvent("show_lock_show_ad_" + shown, null);
                return;
            }
            PreferenceStore.getInstance().putInt(unlockCount+1, "unlock_count");
            PreferenceStore.getInstance().putLong("lock_curr_milliseconds", System.currentTimeMillis());
            PreferenceStore.getInstance().putString("last_load_package_name", activity.lockPackageName);
            Intent unlockIntent = new Intent("UNLOCK_ACTION");
            unlockIntent.putExtra("LOCK_SERVICE_LASTTIME", System.currentTimeMillis());
            unlockIntent.putExtra("LOCK_SERVICE_LASTAPP", activity.lockPackageName);
            activity.sendBroadcast(unlockIntent);
            CommLockInfoManager.setLockStatus(activity.lockPackageName, false);
            activity.finish();
            return;
        }
        GestureUnlockActivity.vibrateIfEnabled(activity.getApplicationContext());
        activity.patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        // captureCount counts every miss, short or not.
        activity.captureCount++;
        if (pattern.size() >= 4) {
            activity.failCount++;
            // This holds for failCount 1 to 4, so the tip is set on the first four counted
            // failures only.
            if (4 - activity.failCount >= 0) {
                String string = activity.getResources().getString(R.string.password_error_count);
                activity.failTipView.setText(string);
            }
        }
        // Photos come on the 3rd, 6th, 9th miss and so on, because the counter resets to 0 after
        // each one.
        if (activity.captureCount % 3 == 0) {
            activity.captureImage();
            activity.captureCount = 0;
        }
        if (activity.failCount >= 3) {
            activity.patternView.postDelayed(activity.clearErrorRunnable, 500);
        }
        // Both branches post clearErrorRunnable 500 ms later, so every miss schedules it.
        if (activity.failCount >= 4) {
            activity.patternView.postDelayed(activity.clearErrorRunnable, 500);
        } else {
            activity.patternView.postDelayed(activity.clearErrorRunnable, 500);
        }
    }
}
