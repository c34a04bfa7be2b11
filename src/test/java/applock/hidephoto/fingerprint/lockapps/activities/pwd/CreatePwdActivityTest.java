/*
 * Drives the password-creation screen under Robolectric and checks that a PIN or pattern entered
 * twice is stored in PreferenceStore and starts the right service and screen. Each test starts
 * from LockTestUtil.freshStore() with "is_lock" set true, then builds the activity through its
 * whole setup, so its key pad, pattern view and message text are live before any input.
 * assertSetUpAndMenuOpened holds the checks the two success paths share.
 */
package applock.hidephoto.fingerprint.lockapps.activities.pwd;

import static applock.hidephoto.fingerprint.lockapps.activities.lock.LockTestUtil.drawPattern;
import static applock.hidephoto.fingerprint.lockapps.activities.lock.LockTestUtil.enterPin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import app.core.PatternStore;
import app.core.PreferenceStore;
import applock.hidephoto.fingerprint.lockapps.activities.lock.LockTestUtil;
import applock.hidephoto.fingerprint.lockapps.activities.main.MenuActivity;
import applock.hidephoto.fingerprint.lockapps.services.LockService;

import com.hidephoto.fingerprint.applock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreatePwdActivityTest {
    private Context context;
    private PreferenceStore store;
    private CreatePwdActivity activity;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        store = LockTestUtil.freshStore();
        // Set true before the screen is built, so the later check for false proves the flow wrote
        // false rather than the key being absent.
        store.putBoolean("is_lock", true);
        activity = Robolectric.buildActivity(CreatePwdActivity.class).setup().get();
    }

    private void assertSetUpAndMenuOpened() {
        assertTrue(store.getBoolean("app_lock_state"));
        assertFalse(store.preferences.getBoolean("is_lock", true));
        // getNextStartedService takes the oldest recorded start, so LockService must be the first
        // service started since setup.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LockService.class.getName(), service.getComponent().getClassName());
        assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pinEnteredTwiceIsStoredAndOpensTheMenu() {
        enterPin(activity.keyPad, "1234");
        // After the first entry the message switches to the confirm prompt; nothing has to be
        // stored until the second entry matches.
        assertEquals(context.getString(R.string.confirm_passcode), activity.messageText.getText().toString());
        enterPin(activity.keyPad, "1234");

        assertEquals("1234", store.preferences.getString("PASSWORD", ""));
        assertEquals("PASSCODE", store.preferences.getString("TYPE_PASSWORD", ""));
        assertSetUpAndMenuOpened();
    }

    @Test
    public void differentSecondPinShowsTheTip() {
        enterPin(activity.keyPad, "1234");
        enterPin(activity.keyPad, "4321");

        assertEquals(context.getString(R.string.password_do_not_match), activity.messageText.getText().toString());
        // A mismatch must store nothing, so the default "" comes back, and no screen may have been
        // started.
        assertEquals("", store.preferences.getString("PASSWORD", ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void patternDrawnTwiceIsStoredAndOpensTheMenu() {
        // The switch button moves the screen from the key pad to the pattern view before anything
        // is drawn.
        activity.switchButton.performClick();
        // Cells 0, 4, 8 and 5 are drawn in that order, twice, which is the cell list "0485" parsed
        // in the check below.
        drawPattern(activity.patternView, 0, 4, 8, 5);
        drawPattern(activity.patternView, 0, 4, 8, 5);

        assertEquals("PATTERN", store.preferences.getString("TYPE_PASSWORD", ""));
        // The pattern is not read from preferences directly: PatternStore.checkPattern is asked
        // whether the parsed cells match what was saved.
        assertTrue(PatternStore.checkPattern(PatternStore.parsePattern("0485")));
        assertSetUpAndMenuOpened();
    }
}
