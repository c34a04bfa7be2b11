/*
 * Robolectric tests of the app's own lock, the lock shown over other apps, the pattern and PIN
 * creation flows, the lock type change and the fingerprint screen. Each test starts from cleared
 * preferences, stores the PIN or pattern and the lock type itself, then drives the screens with
 * enterPin and drawPattern. The checks cover tips, started activities, the unlock broadcast,
 * stored secrets and intruder photos.
 */
package applock.hidephoto.fingerprint.lockapps.activities.lock;

import static applock.hidephoto.fingerprint.lockapps.activities.lock.LockTestUtil.drawPattern;
import static applock.hidephoto.fingerprint.lockapps.activities.lock.LockTestUtil.enterPin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.core.PatternStore;
import app.core.PreferenceStore;
import applock.hidephoto.fingerprint.lockapps.activities.fingerprint.FingerprintActivity;
import applock.hidephoto.fingerprint.lockapps.activities.main.MenuActivity;
import applock.hidephoto.fingerprint.lockapps.activities.main.SplashActivity;
import applock.hidephoto.fingerprint.lockapps.activities.pwd.ChangeTypePwdActivity;
import applock.hidephoto.fingerprint.lockapps.activities.setting.LockSettingActivity;
import applock.hidephoto.fingerprint.lockapps.db.CommLockInfoManager;
import applock.hidephoto.fingerprint.lockapps.model.CommLockInfo;
import applock.hidephoto.fingerprint.lockapps.widget.LockPatternView;

import com.hidephoto.fingerprint.applock.R;
import com.karikari.goodpinkeypad.GoodPinKeyPad;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {
    private Context context;
    private PreferenceStore store;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        store = LockTestUtil.freshStore();
        // cameraHelper is static and would otherwise survive from one test to the next in the same
        // process; resetting it keeps each test's camera setup independent.
        GestureUnlockActivity.cameraHelper = null;
    }

    /**
     * The stored type decides which input the screens show. PASSCODE goes with the PIN pad the PIN
     * tests press.
     */
    private void setPin(String pin) {
        store.putString("PASSWORD", pin);
        store.putString("TYPE_PASSWORD", "PASSCODE");
    }

    /**
     * Cells are numbered row * 3 + column, as in drawPattern, so 5 is row 1, column 2. The pattern
     * is saved through PatternStore so it is stored the way the app stores it.
     */
    private void setPattern(int... cells) {
        LockPatternView.PatternCell[] pattern = new LockPatternView.PatternCell[cells.length];
        for (int i = 0; i < cells.length; i++) {
            pattern[i] = LockPatternView.PatternCell.of(cells[i] / 3, cells[i] % 3);
        }
        new PatternStore(context).savePattern(Arrays.asList(pattern));
        store.putString("TYPE_PASSWORD", "PATTERN");
    }

    /**
     * Every lock screen here is opened with a lock_from source and com.example.chat as the locked
     * package. A test can name another package by putting that extra again.
     */
    private Intent lockIntent(Class<?> screen, String lockFrom) {
        return new Intent(context, screen).putExtra("lock_from", lockFrom).putExtra("lock_package_name", "com.example.chat");
    }

    /**
     * A passed check on the app's own lock reopens SplashActivity with passed set to true and
     * finishes the lock screen.
     */
    private void assertOpenedSplashPassed(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("passed", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ownLockTakesOnlyTheRightPin() {
        setPin("1234");
        GestureSelfUnlockActivity activity = Robolectric.buildActivity(GestureSelfUnlockActivity.class,
                lockIntent(GestureSelfUnlockActivity.class, "lock_from_lock_main_activity")).setup().get();
        GoodPinKeyPad pad = activity.findViewById(R.id.keyPad);

        // A wrong PIN shows the mismatch tip and starts nothing.
        enterPin(pad, "0000");
        assertEquals(context.getString(R.string.password_do_not_match), activity.tipView.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        enterPin(pad, "1234");
        assertOpenedSplashPassed(activity);
    }

    @Test
    public void ownLockTakesOnlyTheRightPattern() {
        setPattern(0, 1, 2, 5);
        GestureSelfUnlockActivity activity = Robolectric.buildActivity(GestureSelfUnlockActivity.class,
                lockIntent(GestureSelfUnlockActivity.class, "lock_from_lock_main_activity")).setup().get();

        drawPattern(activity.patternView, 0, 3, 6, 7);
        assertEquals(context.getString(R.string.password_do_not_match), activity.tipView.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Drains the main looper so that everything the wrong drawing queued has run before the
        // next drawing.
        shadowOf(Looper.getMainLooper()).idle();
        drawPattern(activity.patternView, 0, 1, 2, 5);
        assertOpenedSplashPassed(activity);
    }

    @Test
    public void lockScreenRightPinUnlocksTheApp() {
        setPin("1234");
        GestureUnlockActivity activity = Robolectric.buildActivity(GestureUnlockActivity.class,
                lockIntent(GestureUnlockActivity.class, "lock_from_finish")).setup().get();

        enterPin(activity.keyPad, "1234");

        assertTrue(activity.isFinishing());
        // The unlock is reported as an UNLOCK_ACTION broadcast carrying the unlocked package, read
        // here from the broadcasts the application sent.
        Intent unlock = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("UNLOCK_ACTION", unlock.getAction());
        assertEquals("com.example.chat", unlock.getStringExtra("LOCK_SERVICE_LASTAPP"));
    }

    @Test
    public void aReusedLockScreenLetsThroughTheAppNowAskedFor() {
        setPin("1234");
        CommLockInfoManager manager = new CommLockInfoManager(context);
        manager.save(new CommLockInfo("com.example.chat", true, false));
        manager.save(new CommLockInfo("com.example.bank", true, false));
        ActivityController<GestureUnlockActivity> screen = Robolectric.buildActivity(GestureUnlockActivity.class,
                lockIntent(GestureUnlockActivity.class, "lock_from_finish")).setup();
        GestureUnlockActivity activity = screen.get();
        enterPin(activity.keyPad, "0000");

        // Home leaves the chat's lock screen stopped; the bank then comes to the front
        screen.pause().stop().restart();
        // newIntent names the bank instead of the chat. The next check shows that the failure
        // count from the earlier wrong PIN was reset as well.
        screen.newIntent(lockIntent(GestureUnlockActivity.class, "lock_from_finish").putExtra("lock_package_name", "com.example.bank"));
        screen.resume();
        assertEquals(0, activity.failCount);
        enterPin(activity.keyPad, "1234");

        Intent unlock = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.example.bank", unlock.getStringExtra("LOCK_SERVICE_LASTAPP"));
        // Only the package named in the latest intent is unlocked; the chat stays locked.
        assertFalse(manager.isLockedPackageName("com.example.bank"));
        assertTrue(manager.isLockedPackageName("com.example.chat"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hideThePatternLineDrawsOnlyTheTouchedDotsOnTheUnlockScreens() {
        setPattern(0, 1, 2, 5);
        // With lock_is_hide_line true, neither the lock over other apps nor the app's own lock
        // draws the connecting line; with false, it is drawn again.
        store.putBoolean("lock_is_hide_line", true);
        assertFalse(lineDrawn(Robolectric.buildActivity(GestureUnlockActivity.class,
                lockIntent(GestureUnlockActivity.class, "lock_from_finish")).setup().get().patternView));
        assertFalse(lineDrawn(Robolectric.buildActivity(GestureSelfUnlockActivity.class,
                lockIntent(GestureSelfUnlockActivity.class, "lock_from_lock_main_activity")).setup().get().patternView));

        store.putBoolean("lock_is_hide_line", false);
        assertTrue(lineDrawn(Robolectric.buildActivity(GestureUnlockActivity.class,
                lockIntent(GestureUnlockActivity.class, "lock_from_finish")).setup().get().patternView));
    }

    /** Touches the first two dots of the top row and looks halfway between them. */
    private static boolean lineDrawn(LockPatternView view) {
        drawPattern(view, 0, 1);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // When drawPattern has sized the view at 300 pixels, a cell is 100. The ring check then
        // reads (50, 38), just above the first dot's centre, and the line check reads (100, 50),
        // halfway between dots 0 and 1.
        int cell = view.getWidth() / 3;
        // the touched dot's ring shows either way
        assertTrue(Color.alpha(bitmap.getPixel(cell / 2, cell / 2 - cell / 8)) != 0);
        return Color.alpha(bitmap.getPixel(cell, cell / 2)) != 0;
    }

    @Test
    public void tenthUnlockWithNoAdShownStillUnlocks() {
        setPin("1234");
        // With unlock_count preset to 10 and no ad shown, the right PIN must still finish the
        // screen and send the unlock broadcast.
        store.putInt(10, "unlock_count");
        GestureUnlockActivity activity = Robolectric.buildActivity(GestureUnlockActivity.class,
                lockIntent(GestureUnlockActivity.class, "lock_from_finish")).setup().get();

        enterPin(activity.keyPad, "1234");

        assertTrue(activity.isFinishing());
        assertEquals("UNLOCK_ACTION", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    /**
     * Intruder photos need the AutoRecordPic setting, the camera permission and a front camera.
     * Robolectric reports no cameras until one is added, so camera 0 is registered as
     * front-facing.
     */
    private void turnOnIntruderPhotos() {
        store.putBoolean("AutoRecordPic", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    @Test
    public void everyThirdWrongPinTakesAnIntruderPhoto() {
        setPin("1234");
        turnOnIntruderPhotos();
        GestureUnlockActivity activity = Robolectric.buildActivity(GestureUnlockActivity.class,
                lockIntent(GestureUnlockActivity.class, "lock_from_finish")).setup().get();
        File folder = new File(context.getExternalFilesDir(null), "AppLockCam");

        // Two wrong PINs only show the mismatch tip and save nothing. The third saves one
        // non-empty JPEG into AppLockCam under the app's external files folder, and the screen
        // stays open.
        enterPin(activity.keyPad, "0000");
        enterPin(activity.keyPad, "1111");
        assertEquals(context.getString(R.string.password_do_not_match), activity.failTipView.getText().toString());
        // listFiles returns null for a missing folder, so this check also requires AppLockCam to
        // exist before any photo is taken.
        assertEquals(0, folder.listFiles().length);

        enterPin(activity.keyPad, "2222");
        File[] photos = folder.listFiles();
        assertEquals(1, photos.length);
        assertTrue(photos[0].getName().endsWith(".jpg") && photos[0].length() > 0);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ownLockStillTakesIntruderPhotosAfterTheScreenLeftAndCameBack() {
        setPin("1234");
        turnOnIntruderPhotos();
        // The screen is paused, stopped, restarted and resumed before any PIN is entered, so the
        // third wrong PIN must still find a working camera after the screen left and came back.
        GestureSelfUnlockActivity activity = Robolectric.buildActivity(GestureSelfUnlockActivity.class,
                lockIntent(GestureSelfUnlockActivity.class, "lock_from_lock_main_activity"))
                .setup().pause().stop().restart().start().resume().get();

        enterPin(activity.keyPad, "0000");
        enterPin(activity.keyPad, "1111");
        enterPin(activity.keyPad, "2222");
        assertEquals(1, new File(context.getExternalFilesDir(null), "AppLockCam").listFiles().length);
    }

    @Test
    public void newPatternOfThreeDotsIsRefusedThenFourDotsTwiceAreSaved() {
        setPattern(0, 1, 2, 5);
        GestureCreateActivity activity = Robolectric.buildActivity(GestureCreateActivity.class).setup().get();

        // The three-dot first drawing is refused with a toast. The next two four-dot drawings are
        // the first drawing and its confirmation, after which the activity sets RESULT_OK and the
        // new pattern replaces the old one.
        drawPattern(activity.patternView, 6, 7, 8);
        assertEquals(context.getString(R.string.connect_at_least_4_dots), ShadowToast.getTextOfLatestToast());
        drawPattern(activity.patternView, 6, 7, 8, 5);
        drawPattern(activity.patternView, 6, 7, 8, 5);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // parsePattern reads one digit per cell in the same row * 3 + column numbering, so 6785 is
        // the drawing above.
        assertTrue(PatternStore.checkPattern(PatternStore.parsePattern("6785")));
        assertFalse(PatternStore.checkPattern(PatternStore.parsePattern("0125")));
    }

    @Test
    public void changedPinReplacesTheOldOne() {
        setPin("1234");
        GestureCreateActivity activity = Robolectric.buildActivity(GestureCreateActivity.class).setup().get();

        // The stored type is PASSCODE, so the create screen takes a PIN. The same PIN entered
        // twice replaces the stored one.
        enterPin(activity.keyPad, "5678");
        enterPin(activity.keyPad, "5678");

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("5678", store.preferences.getString("PASSWORD", ""));
    }

    @Test
    public void switchingToPatternAsksForOneTwiceAndStoresTheType() {
        setPin("1234");
        LockSettingActivity settings = Robolectric.buildActivity(LockSettingActivity.class).setup().get();
        // Spinner position 0 is expected to be the pattern type. The idle lets the selection start
        // ChangeTypePwdActivity, and that intent is then used to build it.
        settings.typeSpinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        ChangeTypePwdActivity activity = Robolectric.buildActivity(ChangeTypePwdActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        // A mismatched second drawing shows the mismatch tip. A third drawing that matches the
        // first still completes, so the first pattern survives a wrong confirmation.
        drawPattern(activity.patternView, 2, 4, 6, 7);
        drawPattern(activity.patternView, 2, 4, 6, 8);
        assertEquals(context.getString(R.string.password_do_not_match), ((TextView) activity.findViewById(R.id.lock_tip)).getText().toString());
        drawPattern(activity.patternView, 2, 4, 6, 7);

        assertEquals("PATTERN", store.preferences.getString("TYPE_PASSWORD", ""));
        assertTrue(PatternStore.checkPattern(PatternStore.parsePattern("2467")));
        assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A freshly built lock screen now shows the pattern view and hides the PIN pad, following
        // the stored type.
        GestureUnlockActivity lockScreen = Robolectric.buildActivity(GestureUnlockActivity.class,
                lockIntent(GestureUnlockActivity.class, "lock_from_finish")).setup().get();
        assertEquals(View.VISIBLE, lockScreen.patternView.getVisibility());
        assertEquals(View.GONE, lockScreen.keyPad.getVisibility());
    }

    @Test
    public void fingerprintScreenClosesOnARecognisedFinger() {
        // The fingerprint feature is declared before the activity is built. The sensor's shadow
        // then drives the authentication callbacks, and only a success finishes the screen.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        FingerprintActivity activity = Robolectric.buildActivity(FingerprintActivity.class).setup().get();

        ShadowFingerprintManager sensor = Shadow.extract(context.getSystemService(FingerprintManager.class));
        sensor.authenticationFails();
        assertFalse(activity.isFinishing());
        sensor.authenticationSucceeds();
        assertTrue(activity.isFinishing());
    }
}
