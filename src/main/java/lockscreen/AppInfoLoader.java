/*
 * Looks up the locked package named by activity.lockPackageName and fills the activity's appInfo,
 * appIcon and appLabel. It then reads the wallpaper preferences and posts the matching UI work
 * with runOnUiThread. This run method only sets fields and reads the package manager and
 * preferences; only the posted runnables touch views.
 */
package lockscreen;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import app.core.PreferenceStore;
import applock.hidephoto.fingerprint.lockapps.activities.lock.GestureUnlockActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class AppInfoLoader implements Runnable {
    public final GestureUnlockActivity activity;

    public AppInfoLoader(GestureUnlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // MATCH_UNINSTALLED_PACKAGES widens the lookup. When the package is not found, the
            // exception is ignored and appInfo keeps its earlier value.
            activity.appInfo = activity.packageManager.getApplicationInfo(activity.lockPackageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        ApplicationInfo appInfo = activity.appInfo;
        Drawable drawable = null;
        if (appInfo != null) {
            activity.appIcon = activity.packageManager.getApplicationIcon(appInfo);
            activity.appLabel = activity.packageManager.getApplicationLabel(activity.appInfo).toString();
            // A separate icon fetch; drawable stays null when there is no appInfo, and the branch
            // below tests for that.
            drawable = activity.packageManager.getApplicationIcon(activity.appInfo);
        }
        boolean useCustomWallpaper = PreferenceStore.getInstance().preferences.getBoolean("USE_CUSTOM_WALLPAPER", false);
        // Unset preferences give false and the PATH_ASSET_DEFAULT sentinel.
        String wallpaperPath = PreferenceStore.getInstance().preferences.getString("PATH_WALLPAPER", "PATH_ASSET_DEFAULT");
        // The default asset path without a custom wallpaper and without an app icon only sets the
        // label; any other case goes through WallpaperRunnable, which also builds the background
        // (from the icon for the default).
        if (useCustomWallpaper || !wallpaperPath.equals("PATH_ASSET_DEFAULT") || drawable != null) {
            activity.runOnUiThread(new WallpaperRunnable(this, useCustomWallpaper, wallpaperPath, drawable));
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // The label is set first; Glide loads appIcon only while the activity is
                    // neither destroyed nor finishing.
                    activity.unlockTextView.setText(activity.appLabel);
                    if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                        Glide.with(activity).load(activity.appIcon).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(activity.iconView);
                    }
                }
            });
        }
    }
}
