/*
 * Static helpers: a usage-access check, plus a blur and a darkened background made from a bitmap.
 */
package app.core;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;
import android.view.View;

/**
 * The project's own permission checks.
 */
public final class PermissionChecker {

    /**
     * Usage access is an app op, not a runtime permission, so it is read from AppOpsManager.
     */
    public static boolean isUsageStatsGranted(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts; MODE_DEFAULT or MODE_IGNORED for this app's uid and package
        // gives false.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * A blurred copy of the bitmap: scaled down and back up with filtering. Throws
     * IllegalArgumentException for an empty bitmap.
     */
    public static Bitmap transform(Bitmap bitmap) {
        // A 1080 x 1920 bitmap shrinks to 67 x 120, then is filtered back up to 1080 x 1920;
        // Math.max keeps each side at least 1 pixel.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 16), Math.max(1, bitmap.getHeight() / 16), true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /**
     * Makes the bitmap, drawn at width x height and darkened so that white text stays readable on
     * it, the view's background.
     */
    public static void applyBackground(Activity activity, Bitmap bitmap, View view, int width, int height) {
        Bitmap background = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(background);
        // A null source rect draws the whole bitmap, stretched to fill width x height without
        // keeping its aspect ratio.
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        canvas.drawColor(0x66000000);
        view.setBackground(new BitmapDrawable(activity.getResources(), background));
    }
}
