/*
 * Exercises the intruder-photo screen against real files in the app's external AppLockCam folder,
 * each written with a chosen modification time. The activity is built and the test polls until the
 * worker thread has filled the grid. It then checks newest-first order and the removal of a photo
 * 31 days old, selects two photos by long press and tap, and deletes them. A second test drives
 * the auto-record checkbox through a denied camera permission. Each test starts from the empty
 * store reset before it.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import applock.hidephoto.fingerprint.lockapps.activities.lock.LockTestUtil;

import com.hidephoto.fingerprint.applock.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntruderActivityTest {

    /**
     * Milliseconds in one day, used to age the test photos by whole days.
     */
    private static final long DAY = 24L * 60L * 60L * 1000L;

    private SharedPreferences prefs;

    @Before
    public void freshStore() {
        // Resets the store before every test so settings never leak between tests; only its
        // preferences are kept, for reading back what the activity saved.
        prefs = LockTestUtil.freshStore().preferences;
    }

    @Test
    public void listsNewestFirstPurgesOldOnesAndDeletesTheSelected() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getExternalFilesDir(null), "AppLockCam");
        dir.mkdirs();
        long now = System.currentTimeMillis();
        // Files are created out of time order, so the grid's order can only come from modification
        // times: newer is one minute old, older 2 days, oldest 3 days, expired 31 days.
        File older = photo(dir, "older.jpg", now - 2 * DAY);
        File newer = photo(dir, "newer.jpg", now - 60_000L);
        File oldest = photo(dir, "oldest.jpg", now - 3 * DAY);
        File expired = photo(dir, "expired.jpg", now - 31 * DAY);

        IntruderActivity activity = Robolectric.buildActivity(IntruderActivity.class).setup().get();
        // Three cells, not four: the expired photo is dropped from the list and deleted from disk
        // while loading.
        waitFor(() -> activity.intruderGrid.getChildCount() == 3);
        assertEquals(newer.getPath(), activity.adapter.data.get(0).getPath());
        assertEquals(older.getPath(), activity.adapter.data.get(1).getPath());
        assertFalse(expired.exists());

        // a finger held past the long-press time, then lifted
        View pressed = activity.intruderGrid.findViewHolderForAdapterPosition(1).itemView;
        long time = SystemClock.uptimeMillis();
        // Down and up are sent with fake time passed between them, so the main looper's delayed
        // long-press callback fires before the finger lifts and turns on selection mode.
        pressed.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pressed.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.deleteLayout.getVisibility());
        // Position 1 is older.jpg, so the long press both shows the delete bar and checks that
        // item.
        assertTrue(activity.adapter.data.get(1).isChecked());
        // In selection mode a plain click toggles the item; position 2 is oldest.jpg, so two items
        // are now checked.
        activity.intruderGrid.findViewHolderForAdapterPosition(2).itemView.performClick();
        // the grid lays out again before the worker drops the deleted items
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btnDelete).performClick();
        // Deleting runs on a worker, so wait until only newer.jpg remains as a cell.
        waitFor(() -> activity.intruderGrid.getChildCount() == 1);
        assertFalse(older.exists());
        assertFalse(oldest.exists());
        assertTrue(newer.exists());
        assertEquals(newer.getPath(), activity.adapter.data.get(0).getPath());
    }

    @Test
    public void cameraSwitchStaysOffWhenThePermissionIsDenied() {
        IntruderActivity activity = Robolectric.buildActivity(IntruderActivity.class).setup().get();
        CheckBox autoRecord = activity.findViewById(R.id.cbIntruder);
        autoRecord.performClick();
        // Ticking the box without camera permission asks for it under request code 100.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);

        // The denial is fed back by hand under that code; the flag is read with a true default, so
        // a missing key would also fail the check.
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(autoRecord.isChecked());
        assertFalse(prefs.getBoolean("AutoRecordPic", true));
    }

    /**
     * Writes a three-byte file and backdates it, since the modification time is what the screen
     * sorts and purges by.
     */
    private static File photo(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        file.setLastModified(modified);
        return file;
    }

    /** The screen lists and deletes on a worker thread, then updates the grid on the main one. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 rounds about 10 ms apart, roughly five seconds, idling the main looper
        // each round so results posted from the worker get applied; the final assert fails the
        // test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
