/*
 * Finishes an unlock for the activity's locked package once its action completes. It saves the
 * time and package name in preferences, broadcasts UNLOCK_ACTION carrying them, clears the lock
 * status and closes the activity. The time is read separately for the preference and for the
 * extra, so the two values can differ slightly.
 */
package lockscreen;

import android.content.Intent;

import app.core.PreferenceStore;
import applock.hidephoto.fingerprint.lockapps.LockApplication;
import applock.hidephoto.fingerprint.lockapps.activities.lock.GestureUnlockActivity;
import applock.hidephoto.fingerprint.lockapps.db.CommLockInfoManager;

public final class LockScreenCallback implements LockApplication.ActionCallback {

    public final GestureUnlockActivity activity;

    public LockScreenCallback(GestureUnlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        PreferenceStore.getInstance().putLong("lock_curr_milliseconds", System.currentTimeMillis());
        PreferenceStore.getInstance().putString("last_load_package_name", activity.lockPackageName);
        Intent broadcastIntent = new Intent("UNLOCK_ACTION");
        broadcastIntent.putExtra("LOCK_SERVICE_LASTTIME", System.currentTimeMillis());
        broadcastIntent.putExtra("LOCK_SERVICE_LASTAPP", activity.lockPackageName);
        activity.sendBroadcast(broadcastIntent);
        CommLockInfoManager.setLockStatus(activity.lockPackageName, false);
        activity.finish();
    }
}
