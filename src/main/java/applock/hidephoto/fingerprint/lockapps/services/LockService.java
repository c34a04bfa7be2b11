/*
 * A 200 ms poll and a broadcast receiver share the tracking fields. Both run on the main thread,
 * so they never touch those fields at the same time. Each tick reads recent usage events to find
 * the foreground app and ends the relock delay of an app that was opened through the lock screen.
 * When the foreground app changes, the tick decides whether the app just left must relock and
 * whether the new one needs the lock screen. The receiver records the app just opened through the
 * lock screen, relocks when the screen turns off, and prompts for newly installed apps. onCreate
 * starts both the poll and the receiver, and onDestroy stops them.
 */
package applock.hidephoto.fingerprint.lockapps.services;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import app.core.PreferenceStore;
import app.core.ServiceNotifications;
import applock.hidephoto.fingerprint.lockapps.activities.main.AskLockNewAppDialog;
import applock.hidephoto.fingerprint.lockapps.db.CommLockInfoManager;
import applock.hidephoto.fingerprint.lockapps.model.CommLockInfo;
import applock.hidephoto.fingerprint.lockapps.model.MessageEvent;

import com.hidephoto.fingerprint.applock.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The app lock itself: a foreground service that looks every CHECK_INTERVAL ms at which app the
 * usage events put in the foreground and, when it is a locked one, asks LockApplication (MessageEvent
 * id 2) to open the lock screen over it.
 *
 * An app opened through the lock screen (UNLOCK_ACTION) is unlocked in the database; it is locked
 * again when the user leaves it, or, with lock_auto_screen_time on, once lock_apart_milliseconds have
 * passed since the user left it; with lock_auto_screen on also when the screen turns off.
 */
public class LockService extends Service {
    /**
     * Poll period in milliseconds, about five looks a second.
     */
    public static final long CHECK_INTERVAL = 200L;

    public Handler handler;
    public CommLockInfoManager lockInfoManager;
    public UsageStatsManager usageStatsManager;
    public LockReceiver receiver;
    // the app in the foreground, as the last usage event said
    public String foregroundPackage;
    // the foreground app the service last checked; null checks the foreground app again
    public String checkedPackage;
    // the app last opened through the lock screen, until it is locked again
    public String lastUnlockPackage;
    // when the user left lastUnlockPackage (elapsedRealtime); 0 while it is in front
    public long leftTime;

    /**
     * Runs one check, then posts itself again, so the poll repeats until onDestroy removes it.
     */
    public final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            checkForegroundApp();
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceNotifications.showForegroundNotification(this, getString(R.string.lock_service_running));
        lockInfoManager = new CommLockInfoManager(this);
        usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);

        receiver = new LockReceiver();
        // There are two filters because package broadcasts carry a package: URI and only match a
        // filter with that scheme. A filter with a scheme would reject the UNLOCK_ACTION and
        // SCREEN_OFF intents, which carry no data.
        IntentFilter filter = new IntentFilter();
        filter.addAction("UNLOCK_ACTION");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addDataScheme("package");
        // From Android 14, apps targeting it must pass an export flag when registering a receiver
        // at runtime; the system's broadcasts still reach a receiver that is not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
            registerReceiver(receiver, packageFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
            registerReceiver(receiver, packageFilter);
        }

        // The main looper runs both the poll and the receiver, so the tracking fields are only
        // touched from one thread.
        handler = new Handler(Looper.getMainLooper());
        handler.post(checkRunnable);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it. The intent is
        // never read, so being recreated with a null intent changes nothing here.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; clients can only start it.
        return null;
    }

    @Override
    public void onDestroy() {
        // Stops the poll and the receiver before the service goes, so neither of them runs
        // afterwards.
        handler.removeCallbacks(checkRunnable);
        unregisterReceiver(receiver);
        ServiceNotifications.stopForegroundService(this);
        super.onDestroy();
    }

    /**
     * One look at the foreground app; nothing is watched while app_lock_state is off.
     */
    public final void checkForegroundApp() {
        // The switch is read on every tick, so turning it off takes effect within one interval.
        // The tracking fields keep their values while it is off.
        if (!PreferenceStore.getInstance().getBoolean("app_lock_state")) {
            return;
        }
        // the last app brought to the front within the last minute; with none, the known one stays
        long now = System.currentTimeMillis();
        // queryEvents takes wall-clock milliseconds, hence currentTimeMillis. The loop keeps the
        // last MOVE_TO_FOREGROUND, so for events A then B, B is the foreground app.
        UsageEvents events = usageStatsManager.queryEvents(now - 60000L, now);
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foregroundPackage = event.getPackageName();
            }
        }

        // the relock delay runs from when the user left the app
        long elapsed = SystemClock.elapsedRealtime();
        // This runs on every tick, ahead of the change test below, so the delay ends even while
        // the user stays in another app. Example: with lock_apart_milliseconds 30000 and leftTime
        // 100000, the first tick at elapsed 130000 or later relocks. elapsedRealtime does not jump
        // when the clock is changed. A delay of 0, the default, relocks on the next tick.
        if (lastUnlockPackage != null && leftTime > 0
                && elapsed - leftTime >= PreferenceStore.getInstance().preferences.getLong("lock_apart_milliseconds", 0L)) {
            relock();
        }

        // Only a change of foreground app goes further, so staying in one app does not post the
        // lock event every 200 ms. A null package means that no foreground event has been seen
        // yet.
        if (foregroundPackage == null || foregroundPackage.equals(checkedPackage)) {
            return;
        }
        checkedPackage = foregroundPackage;

        // This handles the app just left. Coming back to the unlocked app cancels a pending delay.
        // With the timed option, the delay starts at the first switch away and is not restarted by
        // later switches. Otherwise, leaving relocks at once.
        if (lastUnlockPackage != null) {
            if (foregroundPackage.equals(lastUnlockPackage)) {
                leftTime = 0;
            } else if (PreferenceStore.getInstance().getBoolean("lock_auto_screen_time")) {
                if (leftTime == 0) {
                    leftTime = elapsed;
                }
            } else {
                relock();
            }
        }

        // This runs after the relocks above, so an app that relocked on this tick is caught here
        // if it is the new foreground app. An app with no row, or with locked false, is let
        // through.
        if (lockInfoManager.isLockedPackageName(foregroundPackage)) {
            EventBus.getDefault().post(new MessageEvent(2, foregroundPackage));
        }
    }

    /**
     * Locks the app opened through the lock screen again, unless the user has meanwhile unlocked it
     * in the app list.
     */
    public final void relock() {
        CommLockInfo info = lockInfoManager.find(lastUnlockPackage);
        if (info != null && !info.isSetUnLock()) {
            CommLockInfoManager.setLockStatus(lastUnlockPackage, true);
        }
        // Either way the follow ends: with lastUnlockPackage null and leftTime 0, the delay test
        // stops firing.
        lastUnlockPackage = null;
        leftTime = 0;
    }

    public final class LockReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("UNLOCK_ACTION".equals(action)) {
                // A missing extra gives null, which leaves no app followed.
                String packageName = intent.getStringExtra("LOCK_SERVICE_LASTAPP");
                // only one app is followed: one still waiting for its relock is locked now
                if (lastUnlockPackage != null && !lastUnlockPackage.equals(packageName)) {
                    relock();
                }
                lastUnlockPackage = packageName;
                leftTime = 0;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Defaults to on when the key was never written. Clearing checkedPackage makes the
                // next tick check the foreground app again even if it is unchanged. An app left in
                // front when the screen went off therefore gets the lock screen once a tick sees
                // it.
                if (PreferenceStore.getInstance().preferences.getBoolean("lock_auto_screen", true)) {
                    if (lastUnlockPackage != null) {
                        relock();
                    }
                    checkedPackage = null;
                }
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                    && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                    && PreferenceStore.getInstance().preferences.getBoolean("ask_lock_new_app", false)) {
                // EXTRA_REPLACING marks an update of an installed app, which the test above skips,
                // so only fresh installs prompt. The package name is the URI's scheme-specific
                // part, as in package:name.
                String packageName = intent.getData().getSchemeSpecificPart();
                // the new app gets its row, so that the prompt's "lock now" has one to store to
                if (lockInfoManager.find(packageName) == null) {
                    lockInfoManager.save(new CommLockInfo(packageName, false, false));
                }
                Intent prompt = new Intent(context, AskLockNewAppDialog.class);
                // Starting an activity from a service context needs NEW_TASK.
                prompt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                prompt.putExtra("NEW_APP_DETECTED", packageName);
                startActivity(prompt);
            }
        }
    }
}
