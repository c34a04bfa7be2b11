/*
 * Helpers shared by the lock tests. freshStore rebinds the shared PreferenceStore to cleared
 * default preferences. enterPin clicks keypad keys by tag, and drawPattern turns cell numbers into
 * one continuous touch stroke. drawPattern lays out an unsized view itself so that every touch
 * lands inside its cell.
 */
package applock.hidephoto.fingerprint.lockapps.activities.lock;

import android.content.Context;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import app.core.PreferenceStore;
import applock.hidephoto.fingerprint.lockapps.widget.LockPatternView;

import com.karikari.goodpinkeypad.GoodPinKeyPad;

import org.robolectric.RuntimeEnvironment;

/** Drives the PIN pad and the pattern view the way a finger does. */
public final class LockTestUtil {

    /** The store is a process-wide singleton; each test binds it to its own fresh preferences. */
    public static PreferenceStore freshStore() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore store = PreferenceStore.getInstance();
        store.context = context;
        store.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // commit rather than apply, so the clear has finished before the test writes its own
        // values.
        store.preferences.edit().clear().commit();
        return store;
    }

    public static void enterPin(GoodPinKeyPad pad, String pin) {
        for (char digit : pin.toCharArray()) {
            // Each key is found by the tag key_ followed by the character. A character with no
            // such tag yields null, and the click then throws NullPointerException.
            pad.findViewWithTag("key_" + digit).performClick();
        }
    }

    /** Cells are numbered row * 3 + column. */
    public static void drawPattern(LockPatternView view, int... cells) {
        // An unmeasured view gets a fixed 300 by 300 layout, so each cell is 100 pixels square.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 300, 300);
        }
        float cellWidth = view.getWidth() / 3f;
        float cellHeight = view.getHeight() / 3f;
        long time = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < cells.length; i++) {
            // Touches go to the centre of each cell: cell 5 is column 2, row 1, which gives (250,
            // 150) on a 300-pixel view.
            x = (cells[i] % 3 + 0.5f) * cellWidth;
            y = (cells[i] / 3 + 0.5f) * cellHeight;
            // One DOWN followed by MOVEs one millisecond apart makes a single stroke, and the UP
            // at the last point ends it. With no cells, only an UP at (0, 0) is sent.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + cells.length, MotionEvent.ACTION_UP, x, y, 0));
    }
}
