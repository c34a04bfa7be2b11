/*
 * Follows the start-up path through real activities, each built from the intent the one before
 * started, with the store reset before each test. The splash is idled past its wait and must
 * finish; what it starts depends on the IS_FIRST_INSTALL, is_lock and password keys the test
 * seeds. Language choice saves LANG_APP and clears the first-install flag, onboarding leads to
 * CreatePwd, and a stored passcode sends a later start through the self-unlock screen and back to
 * the splash with a passed flag, which then opens the menu.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main;

import static applock.hidephoto.fingerprint.lockapps.activities.lock.LockTestUtil.enterPin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.core.PreferenceStore;
import applock.hidephoto.fingerprint.lockapps.activities.lock.GestureSelfUnlockActivity;
import applock.hidephoto.fingerprint.lockapps.activities.lock.LockTestUtil;
import applock.hidephoto.fingerprint.lockapps.activities.pwd.CreatePwdActivity;

import com.calculator.hidevideo.hidephoto.onboarding.feature.onboarding.OnBoardingActivity;
import com.hidephoto.fingerprint.applock.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The first run up to CreatePwd, and a later start through the app's own lock. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private PreferenceStore store;

    @Before
    public void setUp() {
        // Keeps the whole store, not just its preferences, so tests can seed keys through its put
        // methods.
        store = LockTestUtil.freshStore();
    }

    private static Intent next(Activity activity) {
        // Returns and removes the next started intent; null when the activity started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The splash waits for the ad state, about ten seconds when no ad comes. */
    private static Intent afterSplash(Intent launch) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Eleven seconds of fake main-looper time covers that wait with a second to spare; no real
        // time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(splash.isFinishing());
        return next(splash);
    }

    @Test
    public void firstRunGoesThroughLanguageAndOnboardingToCreatePwd() {
        // A fresh store counts as a first run, so the splash opens language selection.
        assertEquals(LanguageActivity.class.getName(), afterSplash(null).getComponent().getClassName());

        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // Done with the preselected entry saves en here and clears the first-install flag, which
        // is read with a true default so a missing key fails.
        language.binding.frDone.performClick();
        assertEquals(OnBoardingActivity.class.getName(), next(language).getComponent().getClassName());
        assertFalse(store.preferences.getBoolean("IS_FIRST_INSTALL", true));
        assertEquals("en", store.preferences.getString("LANG_APP", ""));

        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        ViewPager2 pager = onboarding.findViewById(R.id.slider);
        onboarding.findViewById(R.id.nextBtn).performClick();
        onboarding.findViewById(R.id.nextBtn).performClick();
        // Two Next clicks move from page 0 to page 2, where the start button is shown.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, onboarding.findViewById(R.id.startBtn).getVisibility());
        onboarding.findViewById(R.id.startBtn).performClick();
        assertEquals(CreatePwdActivity.class.getName(), next(onboarding).getComponent().getClassName());

        // A second onboarding instance checks that Skip also leads straight to CreatePwd.
        OnBoardingActivity skipped = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        skipped.findViewById(R.id.skipBtn).performClick();
        assertEquals(CreatePwdActivity.class.getName(), next(skipped).getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "fr")
    public void firstRunKeepsTheDevicesLanguageWhenItIsListed() {
        Robolectric.buildActivity(LanguageActivity.class).setup();
        // With the device locale French, just creating the screen stores fr, with no click.
        assertEquals("fr", store.preferences.getString("LANG_APP", ""));
    }

    @Test
    public void firstRunLeftBeforeThePinWasConfirmedGoesOnToOnboardingAgain() {
        store.putBoolean("IS_FIRST_INSTALL", false);
        store.putBoolean("is_lock", true);
        // With the first-install flag already cleared but is_lock still true, the splash still
        // chooses language selection, and Done still continues to onboarding.
        assertEquals(LanguageActivity.class.getName(), afterSplash(null).getComponent().getClassName());

        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        language.binding.frDone.performClick();
        assertEquals(OnBoardingActivity.class.getName(), next(language).getComponent().getClassName());
    }

    @Test
    public void languageOpenedFromTheSettingsKeepsTheChoiceAndCloses() {
        store.putBoolean("IS_FIRST_INSTALL", false);
        store.putBoolean("is_lock", false);
        store.putString("LANG_APP", "en");
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = language.binding.rvList;
        // Measuring and laying the list out by hand creates its rows, so getChildAt can reach the
        // second entry.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Row 1 is the entry whose choice is saved as ar.
        list.getChildAt(1).performClick();
        language.binding.frDone.performClick();

        assertEquals("ar", store.preferences.getString("LANG_APP", ""));
        assertTrue(language.isFinishing());
        // Outside a first run, Done only saves and closes, starting nothing.
        assertNull(next(language));
    }

    @Test
    public void laterStartGoesThroughTheAppsOwnLockToTheMenu() {
        store.putBoolean("is_lock", false);
        store.putString("TYPE_PASSWORD", "PASSCODE");
        store.putString("PASSWORD", "1234");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With a passcode stored and is_lock false, the splash starts the self-unlock screen at
        // once, before any idling.
        Intent lock = next(splash);
        assertEquals(GestureSelfUnlockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("lock_from_lock_main_activity", lock.getStringExtra("lock_from"));

        GestureSelfUnlockActivity unlock = Robolectric.buildActivity(GestureSelfUnlockActivity.class, lock).setup().get();
        // Entering the stored 1234 on the keypad unlocks and starts the splash again.
        enterPin(unlock.keyPad, "1234");
        Intent back = next(unlock);
        assertEquals(SplashActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("passed", false));

        // That splash, given the passed extra, goes to the menu after its wait.
        assertEquals(MenuActivity.class.getName(), afterSplash(back).getComponent().getClassName());
    }
}
