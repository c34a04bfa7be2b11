/*
 * Runs LockService under Robolectric and feeds it usage events, broadcasts and looper time to
 * check when it opens the lock screen and when it marks an app locked again. setUp gives BANK a
 * lock entry, turns app lock on and creates the service. toFront, unlock and idleFor are the steps
 * the tests combine, and each step ends by idling the looper so the service's posted work has run
 * before the asserts. Activity starts recorded during creation are cleared, so tests see only what
 * their own steps start.
 */
package applock.hidephoto.fingerprint.lockapps.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.core.PreferenceStore;
import applock.hidephoto.fingerprint.lockapps.activities.lock.LockTestUtil;
import applock.hidephoto.fingerprint.lockapps.activities.lock.GestureUnlockActivity;
import applock.hidephoto.fingerprint.lockapps.activities.main.AskLockNewAppDialog;
import applock.hidephoto.fingerprint.lockapps.db.CommLockInfoManager;
import applock.hidephoto.fingerprint.lockapps.model.CommLockInfo;

import com.hidephoto.fingerprint.applock.R;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The lock service: a locked app coming to the front opens the lock screen, and the relock rules.
 */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    /**
     * BANK has a lock entry from setUp; HOME has none, so bringing HOME to the front only counts
     * as leaving BANK.
     */
    static final String BANK = "com.example.bank";
    static final String HOME = "com.example.launcher";

    Application app;
    CommLockInfoManager manager;
    ServiceController<LockService> service;
    /**
     * Timestamp of the last usage event added; toFront keeps it strictly increasing.
     */
    long stamp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LockTestUtil.freshStore();
        manager = new CommLockInfoManager(app);
        // isLockedPackageName on this manager is what the tests later read to see whether BANK is
        // locked.
        manager.save(new CommLockInfo(BANK, true, false));
        PreferenceStore.getInstance().putBoolean("app_lock_state", true);
        service = Robolectric.buildService(LockService.class).create();
        // Drops activity starts recorded during creation, so a test's first getNextStartedActivity
        // sees only what its own steps start.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        service.destroy();
        // EventBus.getDefault() is a process-wide singleton, so the Application is unregistered to
        // keep one test's subscription from reaching the next.
        EventBus.getDefault().unregister(app);
    }

    @Test
    public void aLockedAppInFrontOpensTheLockScreen() {
        // The service must already have gone to the foreground with notification id 145 while it
        // was being created.
        assertEquals(145, shadowOf(service.get()).getLastForegroundNotificationId());
        toFront(HOME);
        // HOME has no lock entry, so bringing it to the front must start nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        toFront(BANK);
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(GestureUnlockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(BANK, lock.getStringExtra("lock_package_name"));
        assertEquals("lock_from_finish", lock.getStringExtra("lock_from"));
    }

    @Test
    public void anUnlockedAppIsLockedAgainWhenTheUserLeavesIt() {
        toFront(BANK);
        unlock(BANK);
        toFront(BANK);
        assertNull(shadowOf(app).getNextStartedActivity());
        // After the unlock, bringing BANK back starts no lock screen, and its entry reads as
        // unlocked.
        assertFalse(manager.isLockedPackageName(BANK));

        toFront(HOME);
        // Bringing another app to the front counts as leaving BANK, which is locked again within
        // 300 ms because no relock delay is set.
        assertTrue(manager.isLockedPackageName(BANK));
        toFront(BANK);
        assertEquals(GestureUnlockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withARelockDelayTheAppStaysOpenUntilItHasPassed() {
        // With a one-minute relock delay, leaving BANK keeps it unlocked; only after 61 s of
        // looper time, just past the 60000 ms, is it locked again.
        PreferenceStore.getInstance().putBoolean("lock_auto_screen_time", true);
        PreferenceStore.getInstance().putLong("lock_apart_milliseconds", 60000L);
        toFront(BANK);
        unlock(BANK);
        toFront(BANK);
        toFront(HOME);
        assertFalse(manager.isLockedPackageName(BANK));
        idleFor(61000);
        assertTrue(manager.isLockedPackageName(BANK));
    }

    @Test
    public void screenOffLocksTheUnlockedAppWhenSetSo() {
        // With lock_auto_screen false, a screen-off broadcast leaves the unlocked app alone.
        PreferenceStore.getInstance().putBoolean("lock_auto_screen", false);
        toFront(BANK);
        unlock(BANK);
        toFront(BANK);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idleFor(300);
        assertFalse(manager.isLockedPackageName(BANK));

        // The same broadcast relocks BANK once lock_auto_screen is true.
        PreferenceStore.getInstance().putBoolean("lock_auto_screen", true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idleFor(300);
        assertTrue(manager.isLockedPackageName(BANK));
        // the app still in front is locked at once
        assertEquals(GestureUnlockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewAppOpensThePromptAndLockNowStoresIt() {
        PreferenceStore.getInstance().putBoolean("ask_lock_new_app", true);
        // The package name travels as the data Uri's scheme-specific part, and the prompt must
        // carry it under NEW_APP_DETECTED.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chat")));
        idleFor(300);
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(AskLockNewAppDialog.class.getName(), prompt.getComponent().getClassName());
        assertEquals("com.example.chat", prompt.getStringExtra("NEW_APP_DETECTED"));

        // The prompt intent becomes the dialog activity's launch intent; clicking Lock now there
        // must give com.example.chat a lock entry.
        Robolectric.buildActivity(AskLockNewAppDialog.class, prompt).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvLockNow).performClick();
        assertTrue(manager.isLockedPackageName("com.example.chat"));
    }

    // usage events are stamped with the wall clock, which the looper does not move: each event is
    // stamped a second back, one millisecond after the one before
    void toFront(String packageName) {
        // Example: with the wall clock at 10000 and stamp 0, the event is stamped 9000; a second
        // call in the same millisecond gets max(9001, 9000) = 9001, so events never share a time
        // or go back.
        stamp = Math.max(stamp + 1, System.currentTimeMillis() - 1000);
        UsageStatsManager usageStats = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usageStats).addEvent(packageName, stamp, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Gives the service 300 ms of looper time to handle the event before the test checks.
        idleFor(300);
    }

    // what the lock screen does on the right PIN
    void unlock(String packageName) {
        // Cleared first so the next check sees only what happens after the unlock.
        shadowOf(app).clearNextStartedActivities();
        // Copies the lock screen's two effects: the lock entry is set to unlocked, then the
        // UNLOCK_ACTION broadcast tells the service which app was unlocked and when.
        CommLockInfoManager.setLockStatus(packageName, false);
        Intent unlock = new Intent("UNLOCK_ACTION");
        unlock.putExtra("LOCK_SERVICE_LASTAPP", packageName);
        unlock.putExtra("LOCK_SERVICE_LASTTIME", System.currentTimeMillis());
        app.sendBroadcast(unlock);
        idleFor(300);
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task due in that span, so
     * relock delays pass without real waiting.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
