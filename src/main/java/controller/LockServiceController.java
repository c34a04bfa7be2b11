/*
 * One shared instance whose context field every method reads, so it must be set before any call.
 * startService launches the service once, start arms a repeating alarm that launches it again, and
 * cancel removes that alarm. restartIntent builds the one PendingIntent all three refer to.
 */
package controller;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import applock.hidephoto.fingerprint.lockapps.services.LockService;

/**
 * Starts the lock service and keeps it alive: a repeating alarm starts it again should the system
 * have stopped it. The callers set context before each use.
 */
public final class LockServiceController {
    /**
     * volatile lets the double-checked getInstance hand other threads a fully built object.
     */
    public static volatile LockServiceController instance;
    public Context context;

    public static LockServiceController getInstance() {
        if (instance == null) {
            synchronized (LockServiceController.class) {
                if (instance == null) {
                    instance = new LockServiceController();
                }
            }
        }
        return instance;
    }

    public final boolean isServiceRunning() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            // Compares class names among the services the system reports; Integer.MAX_VALUE puts
            // no cap on how many are listed.
            if (LockService.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * From Android O a service started from the background must go to the foreground, which the
     * lock service does as it is created.
     */
    public final void startService(Class<?> serviceClass) {
        Intent intent = new Intent(context, serviceClass);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Sets the keep-alive alarm unless it is already set.
     */
    public final void start() {
        // FLAG_NO_CREATE gives null when no matching PendingIntent exists, so a repeated start
        // leaves the existing alarm as it is.
        if (restartIntent(PendingIntent.FLAG_NO_CREATE) == null) {
            schedule();
        }
    }

    /**
     * Sets the keep-alive alarm anew: every fifteen minutes it starts the service, which does
     * nothing more when the service is already running.
     */
    public final void schedule() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first run falls fifteen minutes from now, not at once; inexact repeats may be
        // shifted by the system, and the wakeup type fires even while the device sleeps.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, restartIntent(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public final void cancel() {
        PendingIntent pendingIntent = restartIntent(PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            // Cancelling the PendingIntent as well makes a later FLAG_NO_CREATE lookup return
            // null, so start schedules again.
            pendingIntent.cancel();
        }
    }

    public final PendingIntent restartIntent(int flags) {
        Intent intent = new Intent(context, LockService.class);
        // Request code 0 and an equal intent make every call name the same PendingIntent;
        // FLAG_IMMUTABLE is added because Android 12 and later require a mutability flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.getForegroundService(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
        }
        return PendingIntent.getService(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }
}
