/*
 * Checks that a wallpaper picked in WallpaperActivity, or cropped from a picture in
 * CropImageActivity, is saved in the store and becomes the bitmap background of
 * GestureUnlockActivity's unlock layout. The lock screen is built afresh for each check and its
 * background is compared by the colour of its centre pixel, not by path. Native graphics mode
 * makes bitmaps hold real pixels for those comparisons. Cropping runs in the background, so the
 * test polls the store's custom-wallpaper flag before reading the written file.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.core.PreferenceStore;
import applock.hidephoto.fingerprint.lockapps.LockApplication;
import applock.hidephoto.fingerprint.lockapps.activities.lock.GestureUnlockActivity;
import applock.hidephoto.fingerprint.lockapps.activities.lock.LockTestUtil;

import com.canhub.cropper.BitmapUtils;
import com.canhub.cropper.CropFileProvider;
import com.hidephoto.fingerprint.applock.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The wallpaper picked here, or cropped from a picture, is the lock screen's background. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    /**
     * Colour expected at the centre of wallpaper_2.png, the asset at grid position 2.
     */
    private static final int WALLPAPER_2 = 0xFF8E24AA;
    private Context context;
    private PreferenceStore store;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        store = LockTestUtil.freshStore();
    }

    /** Idles the main looper until the condition holds (background work runs on other threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about five seconds, before the final assert fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The centre pixel of the lock screen's background once the wallpaper is applied. */
    private int lockScreenPixel() throws InterruptedException {
        // The lock screen is started for this app's own package; the test only reads its
        // background.
        Intent intent = new Intent(context, GestureUnlockActivity.class)
                .putExtra("lock_package_name", context.getPackageName())
                .putExtra("lock_from", "lock_from_finish");
        GestureUnlockActivity lock = Robolectric.buildActivity(GestureUnlockActivity.class, intent).setup().get();
        await(() -> {
            // Each round fires a pre-draw pass by hand, since nothing draws in the test, then
            // checks whether the background has become a bitmap.
            lock.unlockLayout.getViewTreeObserver().dispatchOnPreDraw();
            return lock.unlockLayout.getBackground() instanceof BitmapDrawable;
        });
        Bitmap bitmap = ((BitmapDrawable) lock.unlockLayout.getBackground()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void pick(WallpaperActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.rvWallpaper);
        // Laying the grid out at 480 by 2000 creates the cells that getChildAt indexes.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 2000);
        grid.getChildAt(position).performClick();
    }

    @Test
    public void pickedWallpaperIsTheLockScreenBackgroundAndDefaultGoesBackToTheIcon() throws Exception {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        // On a fresh store position 0, the default, starts checked.
        assertTrue(activity.adapter.data.get(0).isChecked());

        pick(activity, 2);
        assertEquals("file:///android_asset/wallpaper/wallpaper_2.png", store.preferences.getString("PATH_WALLPAPER", ""));
        assertTrue(activity.adapter.data.get(2).isChecked());
        // Only one item stays checked at a time.
        assertFalse(activity.adapter.data.get(0).isChecked());
        assertEquals(WALLPAPER_2, lockScreenPixel());

        pick(activity, 0);
        // Position 0 stores the default marker, and the lock screen no longer shows wallpaper_2's
        // colour.
        assertEquals("PATH_ASSET_DEFAULT", store.preferences.getString("PATH_WALLPAPER", ""));
        assertNotEquals(WALLPAPER_2, lockScreenPixel());
    }

    @Test
    public void croppedPictureIsWrittenAndUsedByTheLockScreens() throws Exception {
        File picture = new File(context.getCacheDir(), "picked.png");
        // A solid 300 by 600 picture in one colour, so any crop of it keeps that colour at the
        // centre.
        Bitmap source = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xFF1565C0);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop screen is handed its source through the application's fileUri field.
        LockApplication.getInstance().fileUri = Uri.fromFile(picture);
        // Where the cropped wallpaper is expected to be written.
        File wallpaper = new File(context.getExternalFilesDir(null), "wallpaper.png");

        // Robolectric has no EGL to ask for the largest texture; the cropper keeps the answer here.
        Field maxTextureSize = BitmapUtils.class.getDeclaredField("mMaxTextureSize");
        maxTextureSize.setAccessible(true);
        maxTextureSize.setInt(null, 4096);
        // Robolectric starts no provider by itself: the cropper writes its result through this one.
        Robolectric.setupContentProvider(CropFileProvider.class);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class).setup().get();
        await(() -> crop.binding.cropImageView.getWholeImageRect() != null);
        crop.binding.btnDone.performClick();
        // The custom-wallpaper flag marks the end of the background save.
        await(() -> store.getBoolean("USE_CUSTOM_WALLPAPER"));

        Bitmap written = BitmapFactory.decodeFile(wallpaper.getPath());
        // Both the written file and the lock screen show the source colour, so the lock screen
        // uses the cropped file.
        assertEquals(0xFF1565C0, written.getPixel(written.getWidth() / 2, written.getHeight() / 2));
        assertEquals(0xFF1565C0, lockScreenPixel());
    }
}
