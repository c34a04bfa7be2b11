/*
 * Serves as the callback GestureUnlockListener passes to showAd and runs the same finishing steps
 * as that listener's no-ad path, reaching the activity through the listener. It saves the time and
 * package, broadcasts UNLOCK_ACTION, clears the lock status and finishes. It does not raise
 * unlock_count; the listener does that when the ad is shown.
 */
package lockscreen;

import android.content.Intent;

import app.core.PreferenceStore;
import applock.hidephoto.fingerprint.lockapps.LockApplication;
import applock.hidephoto.fingerprint.lockapps.db.CommLockInfoManager;

public final class UnlockBroadcastCallback implements LockApplication.ActionCallback {

    public final GestureUnlockListener outer;

    public UnlockBroadcastCallback(GestureUnlockListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onComplete() {
        PreferenceStore.getInstance().putLong("lock_curr_milliseconds", System.currentTimeMillis());
        PreferenceStore.getInstance().putString("last_load_package_name", outer.activity.lockPackageName);
        Intent broadcastIntent = new Intent("UNLOCK_ACTION");
        broadcastIntent.putExtra("LOCK_SERVICE_LASTTIME", System.currentTimeMillis());
        broadcastIntent.putExtra("LOCK_SERVICE_LASTAPP", outer.activity.lockPackageName);
        outer.activity.sendBroadcast(broadcastIntent);
        CommLockInfoManager.setLockStatus(outer.activity.lockPackageName, false);
        outer.activity.finish();
    }
}
