/*
 * Checks each pattern drawn on the self-unlock screen against PatternStore. A match shows the
 * Correct mode and calls onUnlocked, which routes by the activity's lockFrom value. A miss shows
 * Wrong, may count a failure, take a photo and schedule clearing. It then shows the mismatch tip
 * with a Tada animation and vibrates through GestureUnlockActivity when that is enabled.
 */
package lockscreen;

import android.content.Intent;
import android.view.View;

import app.core.PatternStore;
import app.core.PreferenceStore;
import applock.hidephoto.fingerprint.lockapps.activities.lock.GestureSelfUnlockActivity;
import applock.hidephoto.fingerprint.lockapps.activities.lock.GestureUnlockActivity;
import applock.hidephoto.fingerprint.lockapps.activities.setting.LockSettingActivity;
import applock.hidephoto.fingerprint.lockapps.db.CommLockInfoManager;
import applock.hidephoto.fingerprint.lockapps.widget.LockPatternView;
import applock.hidephoto.fingerprint.lockapps.widget.PatternTouchHandler;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.hidephoto.fingerprint.applock.R;

import java.util.ArrayList;

public final class GestureSelfUnlockListener implements PatternTouchHandler.OnPatternListener {
    public final GestureSelfUnlockActivity activity;

    public GestureSelfUnlockListener(GestureSelfUnlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPatternDetected(ArrayList pattern) {
        if (PatternStore.checkPattern(pattern)) {
            activity.patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
            onUnlocked();
            return;
        }
        activity.patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        // Patterns of fewer than four points show as wrong but are not counted; for example, a
        // three-point swipe leaves failCount as it was.
        if (pattern.size() >= 4) {
            activity.failCount++;
        }
        // From the third counted failure on, every later miss calls captureImage while
        // AutoRecordPic (default false) is on, short patterns included.
        if (activity.failCount >= 3 && PreferenceStore.getInstance().preferences.getBoolean("AutoRecordPic", false)) {
            GestureSelfUnlockActivity.captureImage(activity);
        }
        // Clearing is scheduled 500 ms later only while failCount is below 4; from the fourth
        // counted failure on, no clear is posted here.
        if (activity.failCount < 4) {
            activity.patternView.postDelayed(activity.clearPatternRunnable, 500);
        }
        activity.tipView.setVisibility(View.VISIBLE);
        activity.tipView.setText(activity.getString(R.string.password_do_not_match));
        YoYo.with(Techniques.Tada).duration(200).repeat(1).playOn(activity.tipView);
        GestureUnlockActivity.vibrateIfEnabled(activity.getApplicationContext());
    }

    /**
     * After a right pattern, PIN or finger, lockFrom picks the next step; an unrecognised value
     * leaves the activity open.
     */
    public final void onUnlocked() {
        // lockFrom must be non-null, because equals is called on it for each check.
        if (activity.lockFrom.equals("lock_from_lock_main_activity")) {
            GestureSelfUnlockActivity.goToMain(activity);
            return;
        } else if (activity.lockFrom.equals("lock_from_finish")) {
            CommLockInfoManager.setLockStatus(activity.lockPackageName, false);
            activity.finish();
            return;
        } else if (activity.lockFrom.equals("lock_from_setting")) {
            activity.startActivity(new Intent(activity, LockSettingActivity.class));
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            activity.finish();
            return;
        } else if (activity.lockFrom.equals("lock_from_unlock")) {
            // Marks the package unlocked and no longer locked, then broadcasts
            // finish_unlock_this_app and closes the activity.
            CommLockInfoManager.setUnlockStatus(activity.lockPackageName, true);
            CommLockInfoManager.setLockStatus(activity.lockPackageName, false);
            activity.sendBroadcast(new Intent("finish_unlock_this_app"));
            activity.finish();
            return;
        } else {
            return;
        }
    }
}
