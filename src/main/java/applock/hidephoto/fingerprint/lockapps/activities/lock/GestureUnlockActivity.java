/*
 * Shows a lock screen over a locked app and accepts either a drawn pattern or a numeric passcode,
 * chosen by the TYPE_PASSWORD preference. initViews looks up the views, and initData and
 * initAction both use them, so initViews has to run first. initData reads the package and origin
 * from the intent, may prepare the camera, starts background tasks and registers a receiver that
 * closes the screen. Pattern and passcode attempts both end in the static onUnlockSuccess or
 * onUnlockFailure, which share failCount and captureCount with the activity. When the
 * AutoRecordPic preference is on, every third failure takes a photo.
 */
package applock.hidephoto.fingerprint.lockapps.activities.lock;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import applock.hidephoto.fingerprint.lockapps.activities.fingerprint.FingerprintHelper;
import applock.hidephoto.fingerprint.lockapps.activities.main.MainActivity;
import applock.hidephoto.fingerprint.lockapps.activities.main.SplashActivity;
import applock.hidephoto.fingerprint.lockapps.activities.setting.LockSettingActivity;
import applock.hidephoto.fingerprint.lockapps.db.CommLockInfoManager;
import applock.hidephoto.fingerprint.lockapps.widget.LockPatternView;
import applock.hidephoto.fingerprint.lockapps.widget.PatternTouchHandler;

import app.core.PatternStore;
import app.core.PreferenceStore;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hidephoto.fingerprint.applock.R;
import com.karikari.goodpinkeypad.GoodPinKeyPad;

import lockscreen.AppInfoLoader;
import lockscreen.CreateHelperRunnable;
import lockscreen.FingerprintStartTask;
import lockscreen.GestureUnlockListener;
import lockscreen.LockScreenCallback;

import helper.ActivityHelper;

import base.BaseActivity;

import java.io.File;

import camera.CameraCapture;
import camera.CameraState;
import camera.CaptureCallback;

import androidx.core.content.ContextCompat;

import keypad.PasscodeListener;

/**
 * Implementing CaptureCallback lets the camera report back to onImageCaptured and onCaptureStarted
 * on this screen.
 */
public class GestureUnlockActivity extends BaseActivity implements View.OnClickListener, CaptureCallback {
    public LockPatternView patternView;
    /**
     * Package of the app being guarded, from the lock_package_name extra; it is stored and
     * broadcast on a successful unlock.
     */
    public String lockPackageName;
    /**
     * From the lock_from extra; onUnlockSuccess and onBackPressed call equals on it, so it must
     * not be null by the time either of them runs.
     */
    public String lockFrom;
    public CommLockInfoManager lockInfoManager;
    public ApplicationInfo appInfo;
    public Drawable appIcon;
    public RelativeLayout unlockLayout;
    public ImageView iconView;
    public TextView failTipView;
    public TextView unlockTextView;
    public PackageManager packageManager;
    public FrameLayout fingerPrintView;
    public GoodPinKeyPad keyPad;
    public PatternStore patternStore;
    public String appLabel;
    public FingerprintHelper fingerprintHelper;
    /**
     * Failures for the current locked app. onUnlockFailure raises it, and onNewIntent sets it back
     * to zero when another app's lock arrives.
     */
    public int failCount = 0;
    public FinishReceiver finishReceiver;
    public final String cameraPermission = Manifest.permission.CAMERA;
    /**
     * This is static, so an instance from an earlier lock screen can outlive its activity.
     * initData stops it before making a new one, onStop stops it too and onResume restarts it.
     */
    public static CameraCapture cameraHelper;
    /**
     * AppLockCam folder under the app's external files directory, handed to the camera helper as
     * the place to save its photos.
     */
    public File captureDir;
    /**
     * Failures counted toward the next photo. initData resets it only when it creates a camera,
     * and onUnlockFailure resets it after each shot.
     */
    public int captureCount = 0;

    /**
     * Reads pattern_vibration on each call, with off as the default, so a settings change applies
     * from the next attempt. It vibrates once for 100 ms at default amplitude, and any exception
     * is swallowed so a device without a vibrator cannot block the unlock flow.
     */
    public static void vibrateIfEnabled(Context context) {
        boolean enabled = PreferenceStore.getInstance().preferences.getBoolean("pattern_vibration", false);
        Log.d("GestureUnlockActivity", "vibrate..");
        if (enabled) {
            try {
                Vibrator vibrator = (Vibrator) context.getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Registered in initData. It finishes this activity when a finish_unlock_this_app broadcast
     * arrives and ignores any other action.
     */
    public final class FinishReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish_unlock_this_app")) {
                finish();
            }
        }
    }

    /**
     * Besides returning the layout, this locks the screen to portrait, which the 960x1280 camera
     * size relies on.
     */
    @Override
    public final int getLayoutId() {
        setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return R.layout.activity_gesture_unlock;
    }

    /**
     * A finished passcode is compared with the stored PASSWORD, whose default is the empty string.
     * A match goes through the same success path as a pattern. A mismatch clears the pad, shows
     * the mismatch text with a 200 ms shake played twice, and counts as a failure like a wrong
     * pattern.
     */
    @Override
    public final void initAction() {
        keyPad.setKeyPadListener(new PasscodeListener() {
            @Override
            public void onComplete(String passcode) {
                String password = PreferenceStore.getInstance().preferences.getString("PASSWORD", "");
                if (password != null) {
                    if (password.equals(passcode)) {
                        Log.d("GestureUnlockActivity", "correct password");
                        onUnlockSuccess(GestureUnlockActivity.this);
                    } else {
                        keyPad.resetKeyPad();
                        failTipView.setText(getString(R.string.password_do_not_match));
                        YoYo.with(Techniques.Tada).duration(200).repeat(1).playOn(failTipView);
                        onUnlockFailure(GestureUnlockActivity.this);
                    }
                }
            }

            @Override
            public void onKeyPressed() {

            }

            @Override
            public void onDelete() {

            }
        });
    }

    /**
     * Runs at setup and again from onNewIntent for each newly locked app, so each step here must
     * survive repeating: the old camera is stopped before a new one is made, and onNewIntent
     * unregisters the old receiver before this registers a new one.
     */
    @Override
    public final void initData() {
        FirebaseAnalytics.getInstance(this).logEvent("show_lock_init", null);
        Intent intent = getIntent();
        lockPackageName = intent.getStringExtra("lock_package_name");
        lockFrom = intent.getStringExtra("lock_from");
        packageManager = getPackageManager();
        lockInfoManager = new CommLockInfoManager(this);

        try {
            File parentDir =
                    getExternalFilesDir(null);
            captureDir = new File(parentDir, "AppLockCam");
            // If the folder already exists, mkdir just returns false, and that result is ignored.
            captureDir.mkdir();


            // The camera is prepared only when AutoRecordPic is on and the camera permission is
            // granted. captureImage repeats the same check before each shot.
            if (PreferenceStore.getInstance().getBoolean("AutoRecordPic") && ContextCompat.checkSelfPermission(this, cameraPermission) == PackageManager.PERMISSION_GRANTED) {
                if (cameraHelper != null) {
                    cameraHelper.stop();
                }
                // A 960x1280 capture is 3:4 in portrait, matching the portrait lock set in
                // getLayoutId.
                cameraHelper = new CameraCapture(this, captureDir, this, new Size(960, 1280));
                captureCount = 0;
                cameraHelper.start();
            }
        } catch (Exception err) {
            // Any camera or storage failure is only logged, so the lock screen still opens without
            // capture.
            Log.e("GestureUnlockActivity", err.getMessage());
        }

        // Loading the locked app's details runs off the main thread.
        new Thread(new AppInfoLoader(this)).start();

        // ARGB colour: alpha 0x80 (128 of 255) over white gives a half-transparent white line.
        this.patternView.setLineColorRight(0x80FFFFFF);

        new Thread(new CreateHelperRunnable(this)).start();

        // Touch events on the pattern pass through this handler to a listener bound to this
        // activity.
        PatternTouchHandler touchHandler = new PatternTouchHandler(patternView);
        touchHandler.listener = new GestureUnlockListener(this);
        this.patternView.setOnPatternListener(touchHandler);

        this.patternView.setTactileFeedbackEnabled(PreferenceStore.getInstance().preferences.getBoolean("pattern_vibration", false));
        // Both settings are read again each time initData runs, so a new locked app picks up the
        // current values.
        this.patternView.hideLine = PreferenceStore.getInstance().preferences.getBoolean("lock_is_hide_line", false);

        // Any value other than PASSCODE, including a missing key, shows the pattern view instead
        // of the keypad.
        String pwdType = PreferenceStore.getInstance().preferences.getString("TYPE_PASSWORD", "PATTERN");
        if (pwdType != null && pwdType.equals("PASSCODE")) {
            keyPad.setVisibility(View.VISIBLE);
            patternView.setVisibility(View.GONE);
            failTipView.setText(getString(R.string.enter_passcode));
        } else {
            keyPad.setVisibility(View.GONE);
            patternView.setVisibility(View.VISIBLE);
            failTipView.setText(getString(R.string.password_gestrue_tips));
        }

        finishReceiver = new FinishReceiver();
        IntentFilter finishFilter = new IntentFilter();
        finishFilter.addAction("finish_unlock_this_app");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it. On older versions the two-argument form is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finishReceiver, finishFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, finishFilter);
        }

        // Fingerprint listening is started on a worker thread. onClick starts the same task again
        // once the user enables it.
        new Thread(new FingerprintStartTask(this)).start();
    }

    /**
     * Lets the layout draw behind a transparent status bar and a translucent navigation bar. Each
     * ViewGroup under the content root is made to fit system windows, so its content is padded
     * clear of the bars.
     */
    @Override
    public final void initViews(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        Window window = this.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        ViewGroup contentView = findViewById(Window.ID_ANDROID_CONTENT);
        int count = contentView.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = contentView.getChildAt(i);
            if (childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(true);
                ((ViewGroup) childView).setClipToPadding(true);
            }
        }

        keyPad = findViewById(R.id.keyPad);
        unlockLayout = findViewById(R.id.unlock_layout);
        patternView = findViewById(R.id.unlock_lock_view);

        iconView = findViewById(R.id.unlock_icon);
        unlockTextView = findViewById(R.id.unlock_text);
        failTipView = findViewById(R.id.unlock_fail_tip);
        fingerPrintView = findViewById(R.id.fingerPrint);
        // Both the fingerprint tile and the llAppLock area are routed to onClick, which tells them
        // apart by view id.
        fingerPrintView.setOnClickListener(this);
        findViewById(R.id.llAppLock).setOnClickListener(this);

        ActivityHelper.setup(this, 3);
    }

    /**
     * Static and taking the activity, so the pattern listener and the keypad listener share one
     * failure path. It shows the Wrong mode, raises failCount and clears the drawing 500 ms later.
     * Example for photos: captureCount goes 1, 2, 3; at 3, 3 % 3 == 0 triggers a shot and resets
     * it to 0, so failures 3, 6 and 9 each take one photo.
     */
    public static void onUnlockFailure(
            GestureUnlockActivity gestureUnlockActivity) {
        vibrateIfEnabled(gestureUnlockActivity.getApplicationContext());

        gestureUnlockActivity.patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);

        gestureUnlockActivity.failCount++;

        if (gestureUnlockActivity.failCount >= 3) {
            gestureUnlockActivity.patternView.postDelayed(gestureUnlockActivity.clearErrorRunnable, 500);
        }
        if (gestureUnlockActivity.failCount >= 4) {
            gestureUnlockActivity.patternView.postDelayed(gestureUnlockActivity.clearErrorRunnable, 500);
        } else {
            gestureUnlockActivity.patternView.postDelayed(gestureUnlockActivity.clearErrorRunnable, 500);
        }

        // Take a photo on every third failed attempt
        gestureUnlockActivity.captureCount++;
        if (gestureUnlockActivity.captureCount % 3 == 0) {
            gestureUnlockActivity.captureImage();
            gestureUnlockActivity.captureCount = 0;
        }
    }

    /**
     * Kept as a field so every delayed clear posts the same instance. It reads patternView only
     * when it runs, after the views exist.
     */
    public final Runnable clearErrorRunnable = () -> {
        patternView.clearPattern();
    };

    /**
     * The preference and permission are checked again at shot time because either may have changed
     * since initData. The shot is skipped when the camera is not active, and any error, including
     * a missing camera helper, is only logged.
     */
    public final void captureImage() {
        try {
            if (PreferenceStore.getInstance().getBoolean("AutoRecordPic") && ContextCompat.checkSelfPermission(this, cameraPermission) == PackageManager.PERMISSION_GRANTED) {
                if (cameraHelper.state instanceof CameraState.CameraActiveState) {
                    cameraHelper.takePicture();
                }
                Log.d("GestureUnlockActivity", "captureImage");
            }
        } catch (Exception err) {
            Log.e("GestureUnlockActivity", err.getMessage());
        }
    }

    /**
     * Coming from the main activity, success opens MainActivity and closes. Otherwise
     * unlock_count, default 1, decides the path: counts 1 to 9 go straight to the unlock steps
     * below. At 10 only an ad is attempted; if it shows, the count becomes 11, and if not it stays
     * 10, so the next unlock tries again. On the ad path this method does not broadcast, clear the
     * lock or finish.
     */
    public static void onUnlockSuccess(GestureUnlockActivity gestureUnlockActivity) {
        vibrateIfEnabled(gestureUnlockActivity.getApplicationContext());

        gestureUnlockActivity.patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);

        if (gestureUnlockActivity.lockFrom.equals("lock_from_lock_main_activity")) {
            Intent startIntent = new Intent(gestureUnlockActivity, MainActivity.class);
            gestureUnlockActivity.startActivity(startIntent);

            gestureUnlockActivity.finish();
        } else {
            FirebaseAnalytics.getInstance(gestureUnlockActivity).logEvent("show_lock_unlock", null);
            int numUnlock = PreferenceStore.getInstance().preferences.getInt("unlock_count", 1);
            // Every tenth unlock tries to show an ad; the count only advances once it was shown
            if (numUnlock % 10 == 0) {
                boolean adShown = ActivityHelper.showAd(gestureUnlockActivity, new LockScreenCallback(gestureUnlockActivity));
                if (adShown) {
                    PreferenceStore.getInstance().putInt(numUnlock + 1, "unlock_count");
                }
                FirebaseAnalytics.getInstance(gestureUnlockActivity).logEvent("show_lock_show_ad_" + adShown, null);
            } else {
                PreferenceStore.getInstance().putInt(numUnlock + 1, "unlock_count");
                // The unlock time and package are saved before the broadcast, which carries the
                // same two values as extras.
                PreferenceStore.getInstance().putLong("lock_curr_milliseconds", System.currentTimeMillis());
                PreferenceStore.getInstance().putString("last_load_package_name", gestureUnlockActivity.lockPackageName);
                Intent unlockIntent = new Intent("UNLOCK_ACTION");
                // Limiting the intent to this app's own package keeps the unlock broadcast from
                // reaching other apps.
                unlockIntent.setPackage(gestureUnlockActivity.getPackageName());
                unlockIntent.putExtra("LOCK_SERVICE_LASTTIME", System.currentTimeMillis());
                unlockIntent.putExtra("LOCK_SERVICE_LASTAPP", gestureUnlockActivity.lockPackageName);
                gestureUnlockActivity.sendBroadcast(unlockIntent);

                // set package status
                CommLockInfoManager.setLockStatus(gestureUnlockActivity.lockPackageName, false);

                gestureUnlockActivity.finish();
            }
        }

    }

    /**
     * A null file is ignored; otherwise only the saved file's name is logged.
     */
    @Override
    public final void onImageCaptured(File f) {
        if (f != null) {
            Log.d("GestureUnlockActivity", "captureImage :fileName = " + f.getName());
        }
    }

    @Override
    public final void onCaptureStarted() {
    }

    /**
     * The fingerprint tile enables the finger_print preference and starts listening when a
     * fingerprint is available, and opens enrollment when it is not. The llAppLock area opens the
     * splash screen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fingerPrint) {
            if (LockSettingActivity.isFingerprintAvailable(this, true)) {
                PreferenceStore.getInstance().putBoolean("finger_print", true);
                new Thread(new FingerprintStartTask(this)).start();
                Toast.makeText(this, getResources().getString(R.string.press_the_fingerprint_senser_to_unlock), Toast.LENGTH_LONG).show();
            } else {
                LockSettingActivity.openFingerprintEnrollment(this);
            }
        } else if (id == R.id.llAppLock) {
            Intent startIntent = new Intent(GestureUnlockActivity.this, SplashActivity.class);
            startActivity(startIntent);
        }
    }

    /**
     * lock_from_finish sends the user to the home screen and closes. When opened from the main
     * activity, back just closes. For any other origin, MainActivity is started while this screen
     * stays open beneath it.
     */
    @Override
    public final void onBackPressed() {
        FirebaseAnalytics.getInstance(this).logEvent("gesture_backpressed_" + lockFrom, null);
        if (this.lockFrom.equals("lock_from_finish")) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            this.startActivity(intent);
            finish();
        } else {
            if (this.lockFrom.equals("lock_from_lock_main_activity")) {
                finish();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                this.startActivity(intent);
            }
        }

    }

    /**
     * singleTask brings a stopped lock screen back when the next locked app comes to the front: it
     * takes the new intent and is set up for that app as in onCreate, counting failures afresh.
     */
    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // initData registers a new receiver, and onDestroy unregisters only the last one.
        unregisterReceiver(finishReceiver);
        failCount = 0;
        initData();
    }

    /**
     * Releases the receiver registered by the latest initData call; onNewIntent has already
     * released the earlier ones.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The camera that this screen made and onStop stopped opens again when the screen comes back.
        if (cameraHelper != null && cameraHelper.callback == this && !(cameraHelper.state instanceof CameraState.CameraActiveState)) {
            cameraHelper.start();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // onResume starts it again when the screen returns from the background.
        if (cameraHelper != null) {
            cameraHelper.stop();
        }
    }


}
