/*
 * Starts and stops a service in the foreground under one fixed notification id, 145, shared by
 * both methods so that stopping cancels the same notification that starting posted.
 * showForegroundNotification builds a channel and a notification that opens SplashActivity when
 * tapped, then promotes the service, logging the outcome to Firebase Analytics on newer platforms.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import applock.hidephoto.fingerprint.lockapps.activities.main.SplashActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.hidephoto.fingerprint.applock.R;

import java.util.Objects;

public final class ServiceNotifications {
    /**
     * Cancels the notification, waits briefly, then leaves the foreground and stops the service.
     */
    public static void stopForegroundService(Service service) {
        ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(145);
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            String message = e.getMessage();
            // An interrupt with no message makes requireNonNull throw, so the stop calls below are
            // not reached.
            Objects.requireNonNull(message);
            Log.e("ServiceNotifications", message);
        }
        // Passing true also removes the foreground notification.
        service.stopForeground(true);
        service.stopSelf();
    }

    @SuppressLint({"WrongConstant"})
    public static void showForegroundNotification(Service service, String contentText) {
        Log.d("LoadAppListService", "createNotification");
        Intent intent = new Intent(service, SplashActivity.class);
        // A new task is needed to start an activity from a service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 112 keeps this PendingIntent separate from others to the same activity.
        PendingIntent activity = PendingIntent.getActivity(service, 112, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        NotificationManager systemService = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channel id "10101" must match the builder's channel below.
        NotificationChannel notificationChannel = new NotificationChannel("10101", "App lock background task ", NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setShowBadge(false);
        // Re-creating an existing channel id leaves that channel's importance unchanged.
        systemService.createNotificationChannel(notificationChannel);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "10101");
        builder.setSmallIcon(R.drawable.shield_lock);
        builder.setContentTitle(contentText);
        builder.setSound(null);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setContentIntent(activity);
        Notification notification = builder.build();
        int sdkInt = Build.VERSION.SDK_INT;
        // From Android 12 on, the notification is rebuilt to request immediate display instead of
        // the platform's default delay for foreground-service notifications.
        if (sdkInt >= Build.VERSION_CODES.S) {
            notification = Notification.Builder.recoverBuilder(service, notification).setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE).build();
        }
        // From Android 14 on, the service type is passed explicitly. If that call throws, it
        // retries once without a type. Each outcome is logged as an analytics event, and a second
        // failure is swallowed.
        if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                service.startForeground(145, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
                FirebaseAnalytics.getInstance(service).logEvent("startForeground_pass", null);
            } catch (Exception e) {
                FirebaseAnalytics.getInstance(service).logEvent("startForeground_catch", null);
                try {
                    service.startForeground(145, notification);
                    FirebaseAnalytics.getInstance(service).logEvent("startForeground_try_again", null);
                } catch (Exception e2) {
                    FirebaseAnalytics.getInstance(service).logEvent("startForeground_try_again_catch", null);
                }
            }
        } else {
            service.startForeground(145, notification);
        }
        Log.d("LoadAppListService", "createNotification 1");
    }
}
