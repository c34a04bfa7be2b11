/*
 * Builds the menu activity on a fresh store before each test and checks the intents its buttons
 * start, then drives the exit dialog once through its cancel button and once through the Back key.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import applock.hidephoto.fingerprint.lockapps.activities.lock.GestureSelfUnlockActivity;
import applock.hidephoto.fingerprint.lockapps.activities.lock.LockTestUtil;

import com.hidephoto.fingerprint.applock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The hub opens its screens, the settings through the app's own lock; Back asks first. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    private MenuActivity menu;

    @Before
    public void setUp() {
        LockTestUtil.freshStore();
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    /**
     * Clicks the view with this id and returns the intent it started, removing it from
     * Robolectric's queue so each click is read on its own; null if nothing was started.
     */
    private Intent click(int id) {
        menu.findViewById(id).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void buttonsOpenTheirScreens() {
        assertEquals(MainActivity.class.getName(), click(R.id.btnApps).getComponent().getClassName());
        assertEquals(VaultActivity.class.getName(), click(R.id.btnVault).getComponent().getClassName());
        assertEquals(WallpaperActivity.class.getName(), click(R.id.btnWallpaper).getComponent().getClassName());
        Intent settings = click(R.id.btnSettings);
        assertEquals(GestureSelfUnlockActivity.class.getName(), settings.getComponent().getClassName());
        // Settings start the self-unlock screen rather than a settings screen, with the extra
        // marking the request as coming from settings.
        assertEquals("lock_from_setting", settings.getStringExtra("lock_from"));
    }

    @Test
    public void backOpensTheExitDialog() {
        menu.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnCancel).performClick();
        // Cancel closes the dialog and leaves the menu running.
        assertFalse(dialog.isShowing());
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // A Back key released inside the dialog closes it and finishes the menu, the opposite of
        // Cancel.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertTrue(menu.isFinishing());
    }
}
