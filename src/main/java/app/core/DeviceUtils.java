/*
 * Reads the status bar height from the framework's resources.
 */
package app.core;

import android.content.Context;

/**
 * Device measurements used by the screens.
 */
public final class DeviceUtils {

    /**
     * The status bar's height in pixels, or 0 when the system does not name one.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the "android" package has no dimen named status_bar_height.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
