/*
 * Runs on the UI thread with the choices AppInfoLoader made. It loads appIcon into iconView
 * through Glide while the activity is alive and sets the label. It then registers a
 * WallpaperPreDrawListener that builds the background.
 */
package lockscreen;

import android.graphics.drawable.Drawable;

import applock.hidephoto.fingerprint.lockapps.activities.lock.GestureUnlockActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class WallpaperRunnable implements Runnable {
    public final AppInfoLoader loader;
    public final boolean useCustomWallpaper;
    public final String wallpaperPath;
    public final Drawable icon;

    public WallpaperRunnable(AppInfoLoader appInfoLoader, boolean useCustomWallpaper, String wallpaperPath, Drawable drawable) {
        this.loader = appInfoLoader;
        this.useCustomWallpaper = useCustomWallpaper;
        this.wallpaperPath = wallpaperPath;
        this.icon = drawable;
    }

    @Override
    public final void run() {
        GestureUnlockActivity activity = loader.activity;
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            Glide.with(activity).load(activity.appIcon).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(activity.iconView);
        }
        activity.unlockTextView.setText(activity.appLabel);
        // Waiting for a pre-draw lets the background use the layout's width and height once the
        // layout has been measured.
        activity.unlockLayout.getViewTreeObserver().addOnPreDrawListener(new WallpaperPreDrawListener(this));
    }
}
