/*
 * Checks the lock settings screen under Robolectric. Each switch must write its own preference key
 * and show the same state after a restart, the app-lock switch must start and stop LockService,
 * and the lock-time dialog must store the chosen delay. Every test gets a fresh store from the
 * @Before method and opens a new screen with open(), so a reopened screen can only show what was
 * written to prefs.
 */
package applock.hidephoto.fingerprint.lockapps.activities.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import applock.hidephoto.fingerprint.lockapps.activities.lock.LockTestUtil;
import applock.hidephoto.fingerprint.lockapps.services.LockService;

import com.hidephoto.fingerprint.applock.R;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockSettingActivityTest {

    /**
     * The SharedPreferences behind the fresh PreferenceStore; tests read keys here to see what the
     * screen wrote.
     */
    private SharedPreferences prefs;

    @Before
    public void freshStore() {
        prefs = LockTestUtil.freshStore().preferences;
    }

    private static LockSettingActivity open() {
        return Robolectric.buildActivity(LockSettingActivity.class).setup().get();
    }

    @Test
    public void eachSwitchStoresItsKeyAndSurvivesARestart() {
        // ids and keys are parallel arrays: clicking the box at ids[i] is expected to write
        // keys[i].
        int[] ids = {R.id.checkbox_lock_screen_switch_on_phone_lock, R.id.checkbox_show_hide_pattern,
                R.id.checkbox_vibrate, R.id.cbPreventUninstall, R.id.cbAskLockNewApp};
        String[] keys = {"lock_auto_screen", "lock_is_hide_line", "pattern_vibration",
                "prevent_uninstalling", "ask_lock_new_app"};
        LockSettingActivity activity = open();
        boolean[] expected = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            CheckBox box = activity.findViewById(ids[i]);
            // The expected value is the opposite of what the box shows, so the test holds whatever
            // default each switch starts with.
            expected[i] = !box.isChecked();
            box.performClick();
            // The default passed to getBoolean is the opposite of the expected value, so a key
            // that was never written fails the check.
            assertEquals(keys[i], expected[i], prefs.getBoolean(keys[i], !expected[i]));
        }
        // Relock on screen off starts on, so one click turns it off.
        assertFalse(expected[0]);
        activity.finish();

        LockSettingActivity again = open();
        for (int i = 0; i < ids.length; i++) {
            // The new screen must restore every box from the stored keys, in the same order as the
            // clicks.
            assertEquals(keys[i], expected[i], ((CheckBox) again.findViewById(ids[i])).isChecked());
        }
        // No fingerprint is enrolled here, so the fingerprint switch refuses to turn on.
        CheckBox finger = again.findViewById(R.id.cbFingerPrint);
        finger.performClick();
        assertFalse(finger.isChecked());
        // The default true means an unwritten key would fail, so the refused switch must store
        // false explicitly.
        assertFalse(prefs.getBoolean("finger_print", true));
    }

    @Test
    public void appLockOnStartsTheServiceAndOffStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        LockSettingActivity activity = open();
        while (shadowOf(app).getNextStartedService() != null) ;
        CheckBox appLock = activity.findViewById(R.id.checkbox_app_lock_on_off);

        appLock.performClick();
        assertTrue(prefs.getBoolean("app_lock_state", false));
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LockService.class);
        // LockService is listed as running in the shadow ActivityManager before the off click,
        // which is then expected to record a stop for it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        appLock.performClick();
        assertFalse(prefs.getBoolean("app_lock_state", true));
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(LockService.class.getName(), stopped.getComponent().getClassName());

        activity.finish();
        // A fresh screen must show the switch off, read back from the stored false.
        assertFalse(((CheckBox) open().findViewById(R.id.checkbox_app_lock_on_off)).isChecked());
    }

    @Test
    public void lockTimeDialogStoresTheChosenDelay() {
        LockSettingActivity activity = open();
        TextView lockTime = activity.findViewById(R.id.lock_time);

        lockTime.performClick();
        assertTrue(activity.lockTimeDialog.isShowing());
        // Position 2 of the time list is the one-minute choice: label "1 minute", 60000 ms stored
        // and lock_auto_screen_time turned on; the -1 default makes a missing key fail.
        pick(activity, 2);
        assertEquals("1 minute", lockTime.getText().toString());
        assertEquals(60000L, prefs.getLong("lock_apart_milliseconds", -1));
        assertTrue(prefs.getBoolean("lock_auto_screen_time", false));
        assertFalse(activity.lockTimeDialog.isShowing());

        lockTime.performClick();
        // Position 7 is "Every time": the delay becomes 0, lock_auto_screen_time is turned off,
        // and a reopened screen shows the same label.
        pick(activity, 7);
        assertEquals("Every time", lockTime.getText().toString());
        assertEquals(0L, prefs.getLong("lock_apart_milliseconds", -1));
        assertFalse(prefs.getBoolean("lock_auto_screen_time", true));
        assertEquals("Every time", ((TextView) open().findViewById(R.id.lock_time)).getText().toString());
    }

    /**
     * Clicks a row of the lock-time dialog's list. The main looper is idled before scrolling so
     * the list is laid out, after scrolling so the row at position is bound and
     * findViewHolderForAdapterPosition does not return null, and after the click so posted work
     * such as closing the dialog has run.
     */
    private static void pick(LockSettingActivity activity, int position) {
        RecyclerView list = activity.lockTimeDialog.timeList;
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
