/*
 * Two helpers: isPackageInstalled asks the package manager about a package name, and openComponent
 * starts one activity of another app by its explicit component.
 */
package autostart;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Finds and opens the brands' auto-start settings screens.
 */
public final class AutoStartUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 requests no extra details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Throws when the component does not exist, so the caller can try the next one.
     */
    public static void openComponent(Context context, String packageName, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        // Required when the context is not an Activity, since starting an activity from such a
        // context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
