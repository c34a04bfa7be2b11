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
        GestureSelfUnlockActivity this_ = this.activity;
        this_.patternStore.getClass();
        if (PatternStore.checkPattern(pattern)) {
            this_.patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
            onUnlocked();
            return;
        }
        this_.patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        // Patterns shorter than four points show as wrong but are not counted as failures.
        if (pattern.size() >= 4) {
            this_.failCount++;
        }
        // From the third counted failure on, every further miss takes a photo, but only while
        // AutoRecordPic is enabled.
        if (this_.failCount >= 3 && PreferenceStore.getInstance().preferences.getBoolean("AutoRecordPic", false)) {
            GestureSelfUnlockActivity.captureImage(this_);
        }
        // From the fourth failure on, the wrong pattern is no longer cleared automatically.
        if (this_.failCount < 4) {
            this_.patternView.postDelayed(this_.clearPatternRunnable, 500);
        }
        this_.tipView.setVisibility(View.VISIBLE);
        this_.tipView.setText(this_.getString(R.string.password_do_not_match));
        YoYo.with(Techniques.Tada).duration(200).repeat(1).playOn(this_.tipView);
        GestureUnlockActivity.vibrateIfEnabled(this_.getApplicationContext());
    }

    /**
     * After a right pattern, PIN or finger, lockFrom picks the next step; an unrecognised value
     * leaves the activity open.
     */
    public final void onUnlocked() {
        GestureSelfUnlockActivity this_ = this.activity;
        if (this_.lockFrom.equals("lock_from_lock_main_activity")) {
            GestureSelfUnlockActivity.goToMain(this_);
            return;
        } else if (this_.lockFrom.equals("lock_from_finish")) {
            // Coming from finish only clears the locked flag of lockPackageName before
            // closing.
            CommLockInfoManager manager = this_.lockInfoManager;
            String packageName = this_.lockPackageName;
            manager.getClass();
            CommLockInfoManager.setLockStatus(packageName, false);
            this_.finish();
            return;
        } else if (this_.lockFrom.equals("lock_from_setting")) {
            this_.startActivity(new Intent(this_, LockSettingActivity.class));
            this_.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            this_.finish();
            return;
        } else if (this_.lockFrom.equals("lock_from_unlock")) {
            // Marks the package unlocked, clears its locked flag and broadcasts
            // finish_unlock_this_app before closing.
            CommLockInfoManager unlockManager = this_.lockInfoManager;
            String unlockPackage = this_.lockPackageName;
            unlockManager.getClass();
            CommLockInfoManager.setUnlockStatus(unlockPackage, true);
            CommLockInfoManager lockManager = this_.lockInfoManager;
            String lockPackage = this_.lockPackageName;
            lockManager.getClass();
            CommLockInfoManager.setLockStatus(lockPackage, false);
            this_.sendBroadcast(new Intent("finish_unlock_this_app"));
            this_.finish();
            return;
        } else {
            return;
        }
    }
}
