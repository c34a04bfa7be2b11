/*
 * Shows a short toast from anywhere, using the application instance as the context so callers need
 * no activity.
 */
package message;

import android.widget.Toast;

import applock.hidephoto.fingerprint.lockapps.LockApplication;

/**
 * Short toasts shown through the application context.
 */
public final class MessageUtils {

    public static void show(String message) {
        Toast.makeText(LockApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
