/*
 * Nothing here assigns the static fields, so isAdShowing stays false and adObject stays null.
 * Every hook returns at once, and only showAd has an effect, which is running its callback.
 */
package helper;

import android.app.Activity;
import android.view.ViewGroup;

import applock.hidephoto.fingerprint.lockapps.LockApplication;

/**
 * Stand-in for the ad helper: no ad SDK can be had here, so it never has an ad. Every screen hook
 * does nothing, and showAd carries straight on with the given callback.
 */
public final class ActivityHelper {
    public static boolean isAdShowing = false;

    public static Object adObject = null;

    /**
     * Runs the callback, as after a closed ad, and returns false: no ad was shown.
     */
    public static boolean showAd(Activity activity, LockApplication.ActionCallback callback) {
        // A null callback is allowed and skipped; the callback runs on the caller's thread before
        // showAd returns.
        if (callback != null) {
            callback.onComplete();
        }
        // Callers can read false as: no ad was shown and the callback has already run.
        return false;
    }

    public static void loadAd(Activity activity, ViewGroup container, boolean large) {
    }

    public static void applyStyle(Activity activity, int screen) {
    }

    public static void configure(Activity activity, int screen) {
    }

    public static void init(Activity activity, int screen) {
    }

    public static void setup(Activity activity, int screen) {
    }

    public static void onScreenCreated(Activity activity, int screen) {
    }

    public static void onActionCompleted(Activity activity, LockApplication.ActionCallback callback) {
    }

    public static void onAppUnlocked(Activity activity, LockApplication.ActionCallback callback) {
    }

    public static void noti(Activity activity, LockApplication.ActionCallback callback) {
    }
}
