/*
 * Builds the lock screen background on the layout's first pre-draw, when its size is known. The
 * background comes from the custom wallpaper file, from an asset picked by path, or, for the
 * default path, from the app icon. In the default case the icon is enlarged to full size and
 * passed through PermissionChecker.
 */
package lockscreen;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.ViewTreeObserver;

import app.core.PermissionChecker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class WallpaperPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final WallpaperRunnable runnable;

    public WallpaperPreDrawListener(WallpaperRunnable wallpaperRunnable) {
        this.runnable = wallpaperRunnable;
    }

    @Override
    public final boolean onPreDraw() {
        WallpaperRunnable wallpaperRunnable = this.runnable;
        // The listener removes itself first, so the work runs once, on the first pre-draw, and not
        // on every frame.
        wallpaperRunnable.loader.activity.unlockLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        AppInfoLoader appInfoLoader = wallpaperRunnable.loader;
        appInfoLoader.activity.unlockLayout.buildDrawingCache();
        int width = appInfoLoader.activity.unlockLayout.getWidth();
        int height = appInfoLoader.activity.unlockLayout.getHeight();
        // Before layout, a size can be 0; in that case the whole display size is used instead.
        if (width == 0 || height == 0) {
            Display defaultDisplay = appInfoLoader.activity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            width = point.x;
            height = point.y;
        }
        if (wallpaperRunnable.useCustomWallpaper) {
            // The custom image is read from wallpaper.png in the app's external files directory.
            Bitmap customWallpaper = BitmapFactory.decodeFile(new File(appInfoLoader.activity.getExternalFilesDir(null), "wallpaper.png").getAbsolutePath());
            appInfoLoader.activity.unlockLayout.setBackgroundDrawable(new BitmapDrawable(appInfoLoader.activity.getResources(), customWallpaper));
        } else {
            // This branch is only reached with a non-null icon, because AppInfoLoader sends the
            // default path without a custom wallpaper here only when it has a drawable.
            if (wallpaperRunnable.wallpaperPath.equals("PATH_ASSET_DEFAULT")) {
                Bitmap iconBitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(iconBitmap);
                Drawable drawable = wallpaperRunnable.icon;
                drawable.setBounds(0, 0, 20, 20);
                drawable.draw(canvas);
                int[] pixels = new int[400];
                // Transparent pixels take the colour of the next opaque pixel.
                ArrayList pending = new ArrayList();
                for (int y = 0; y < iconBitmap.getHeight(); y++) {
                    for (int x = 0; x < iconBitmap.getWidth(); x++) {
                        int pixel = iconBitmap.getPixel(x, y);
                        // Alpha below 200 counts as transparent, and pending indexes carry across
                        // row ends. For example, if pixels 0 to 2 are faint and pixel 3 is opaque
                        // red, indexes 0 to 3 all become red. Faint pixels after the last opaque
                        // one stay 0.
                        if (Color.alpha(pixel) < 200) {
                            pending.add(Integer.valueOf((y * 20) + x));
                        } else if (pending.size() > 0) {
                            Iterator iterator = pending.iterator();
                            while (iterator.hasNext()) {
                                pixels[((Integer) iterator.next()).intValue()] = pixel;
                            }
                            pending.clear();
                            pixels[(y * 20) + x] = pixel;
                        } else {
                            pixels[(y * 20) + x] = pixel;
                        }
                    }
                }
                // The 20 by 20 result is stretched to the layout size; for example, a 1080 by 1920
                // layout makes each source pixel 54 by 96.
                Bitmap wallpaperBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                new Canvas(wallpaperBitmap).drawBitmap(Bitmap.createBitmap(pixels, 20, 20, Bitmap.Config.ARGB_8888), null, new RectF(0.0f, 0.0f, width, height), null);
                // An IllegalArgumentException from either call is swallowed, and the method still
                // returns true.
                try {
                    Bitmap processed = PermissionChecker.transform(wallpaperBitmap);
                    PermissionChecker.applyBackground(appInfoLoader.activity, processed, appInfoLoader.activity.unlockLayout, width, height);
                } catch (IllegalArgumentException e) {
                }
            } else {
                // Stripping the asset URL prefix leaves a path relative to the assets folder, as
                // AssetManager.open needs; a path without the prefix passes through unchanged.
                String assetPath = wallpaperRunnable.wallpaperPath.replace("file:///android_asset/", "");
                Bitmap bitmap = null;
                AssetManager assets = appInfoLoader.activity.getResources().getAssets();
                try {
                    InputStream stream = assets.open(assetPath);
                    bitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                appInfoLoader.activity.unlockLayout.setBackgroundDrawable(new BitmapDrawable(appInfoLoader.activity.getResources(), bitmap));
            }
        }
        // Returning true lets the current draw go ahead.
        return true;
    }
}
