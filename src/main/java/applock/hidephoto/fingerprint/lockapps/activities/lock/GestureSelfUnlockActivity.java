/*
 * Unlock screen that checks the secret stored by GestureCreateActivity, showing either the keypad
 * or the pattern view according to TYPE_PASSWORD, over an optional wallpaper, and also accepting a
 * fingerprint. A correct passcode or fingerprint is handed to
 * GestureSelfUnlockListener.onUnlocked; pattern input goes through a PatternTouchHandler to
 * another GestureSelfUnlockListener. Wrong passcodes and failed fingerprints share failCount, and
 * every third failure calls captureImage to take a photo into the AppLockCam folder. The camera is
 * made in initData, stopped in onStop and restarted in onResume. initViews has to run before
 * initData, which uses the views it looks up.
 */
package applock.hidephoto.fingerprint.lockapps.activities.lock;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import applock.hidephoto.fingerprint.lockapps.activities.fingerprint.FingerprintHelper;
import applock.hidephoto.fingerprint.lockapps.activities.main.SplashActivity;
import applock.hidephoto.fingerprint.lockapps.activities.setting.LockSettingActivity;
import applock.hidephoto.fingerprint.lockapps.db.CommLockInfoManager;
import applock.hidephoto.fingerprint.lockapps.widget.LockPatternView;
import applock.hidephoto.fingerprint.lockapps.widget.PatternTouchHandler;

import base.BaseActivity;
import camera.CameraCapture;
import camera.CameraState;
import camera.CaptureCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.hidephoto.fingerprint.applock.R;
import com.karikari.goodpinkeypad.GoodPinKeyPad;

import helper.ActivityHelper;
import keypad.PasscodeListener;
import lockscreen.GestureSelfUnlockListener;
import androidx.core.content.ContextCompat;
import app.core.DeviceUtils;
import app.core.PatternStore;
import app.core.PreferenceStore;

import java.io.File;

public class GestureSelfUnlockActivity extends BaseActivity implements CaptureCallback, View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;
    public GoodPinKeyPad keyPad;
    public CommLockInfoManager lockInfoManager;
    public LockPatternView patternView;
    public TextView tipView;
    public ViewGroup topLayout;
    public ImageView wallpaperView;
    public int retryCount = 0;
    public File captureDir;
    public FingerprintHelper fingerprintHelper;
    public String lockPackageName;
    public String lockFrom;
    public CameraCapture camera;
    public PatternStore patternStore;
    public final String cameraPermission = "android.permission.CAMERA";
    /**
     * Counts wrong passcodes and failed fingerprints together; it goes back to 0 at every third
     * failure and whenever a new camera is made in initData.
     */
    public int failCount = 0;
    public final Runnable clearPatternRunnable = new Runnable() {
        @Override
        public final void run() {
            patternView.clearPattern();
        }
    };

    /**
     * Takes a picture only when AutoRecordPic is on, camera permission is granted and the camera
     * is in its active state; in every other case it does nothing. Any exception thrown along the
     * way is logged instead of passed on.
     */
    public static void captureImage(GestureSelfUnlockActivity activity) {
        try {
            if (PreferenceStore.getInstance().getBoolean("AutoRecordPic")) {
                if (ContextCompat.checkSelfPermission(activity, activity.cameraPermission) == PackageManager.PERMISSION_GRANTED) {
                    if (activity.camera.state instanceof CameraState.CameraActiveState) {
                        activity.camera.takePicture();
                    }

                    Log.d("GestureSelfUnlockActivity", "captureImage");
                }

            }
        } catch (Exception e) {
            Log.e("GestureSelfUnlockActivity", e.getMessage());
        }
    }

    /**
     * Opens SplashActivity with the extra passed=true and closes this screen; the fade is set
     * right after startActivity and finish so it applies to this switch.
     */
    public static void goToMain(GestureSelfUnlockActivity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.putExtra("passed", true);
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gesture_self_unlock;
    }

    @Override
    public void initAction() {
    }

    @Override
    public void initData() {
        lockInfoManager = new CommLockInfoManager(this);
        this.lockPackageName = this.getIntent().getStringExtra("lock_package_name");
        this.lockFrom = this.getIntent().getStringExtra("lock_from");
        this.patternStore = new PatternStore(this);
        PatternTouchHandler touchHandler = new PatternTouchHandler(patternView);
        touchHandler.listener = new GestureSelfUnlockListener(this);
        patternView.setOnPatternListener(touchHandler);
        patternView.setTactileFeedbackEnabled(PreferenceStore.getInstance().preferences.getBoolean("pattern_vibration", false));
        patternView.hideLine = PreferenceStore.getInstance().preferences.getBoolean("lock_is_hide_line", false);
        // Only "PASSCODE" shows the keypad; any other value, including the default "PATTERN",
        // shows the pattern view.
        if (PreferenceStore.getInstance().preferences.getString("TYPE_PASSWORD", "PATTERN").equals("PASSCODE")) {
            keyPad.setVisibility(View.VISIBLE);
            patternView.setVisibility(View.GONE);
        } else {
            keyPad.setVisibility(View.GONE);
            patternView.setVisibility(View.VISIBLE);
        }
        keyPad.setKeyPadListener(new PasscodeListener() {
            @Override
            public void onComplete(String code) {
                // The stored code defaults to an empty string, so with nothing saved every
                // complete entry counts as wrong.
                String password = PreferenceStore.getInstance().preferences.getString("PASSWORD", "");
                if (password != null) {
                    if (password.equals(code)) {
                        Log.d("GestureSelfUnlockActivity", "go main activity");
                        new GestureSelfUnlockListener(GestureSelfUnlockActivity.this).onUnlocked();
                        GestureUnlockActivity.vibrateIfEnabled(getApplicationContext());
                    } else {
                        // Example: the first and second failures only reset the keypad, shake the
                        // message and vibrate; the third also captures a photo and resets the
                        // count, so the sixth captures again.
                        failCount++;
                        keyPad.resetKeyPad();
                        tipView.setVisibility(View.VISIBLE);
                        tipView.setText(getString(R.string.password_do_not_match));
                        YoYo.with(Techniques.Tada).duration(200).repeat(1).playOn(tipView);
                        GestureUnlockActivity.vibrateIfEnabled(getApplicationContext());
                        // Take a picture after every third failed attempt
                        if (failCount % 3 == 0) {
                            captureImage(GestureSelfUnlockActivity.this);
                            failCount = 0;
                        }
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
        // A custom wallpaper is always read from wallpaper.png in the app's external files folder,
        // with Glide's disk cache off so a replaced file under the same name is loaded fresh.
        // Otherwise PATH_WALLPAPER is used, and its default value hides the wallpaper view.
        if (PreferenceStore.getInstance().preferences.getBoolean("USE_CUSTOM_WALLPAPER", false)) {
            File directory = getExternalFilesDir(null);
            File file = new File(directory, "wallpaper.png");
            wallpaperView.setVisibility(View.VISIBLE);
            Glide.with(this).as(Drawable.class).load(file).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(wallpaperView);
        } else {
            String path = PreferenceStore.getInstance().preferences.getString("PATH_WALLPAPER", "PATH_ASSET_DEFAULT");
            if (path.equals("PATH_ASSET_DEFAULT")) {
                wallpaperView.setVisibility(View.GONE);
            } else {
                wallpaperView.setVisibility(View.VISIBLE);
                Glide.with(this).load(path).into(wallpaperView);
            }
        }
        try {
            File rootDir = getExternalFilesDir(null);
            captureDir = new File(rootDir, "AppLockCam");
            // The result of mkdir is ignored, so a folder that already exists is simply reused.
            captureDir.mkdir();
            if (PreferenceStore.getInstance().getBoolean("AutoRecordPic")) {
                if (ContextCompat.checkSelfPermission(this, cameraPermission) == PackageManager.PERMISSION_GRANTED) {
                    // A camera made by an earlier call is stopped before a new one takes its
                    // place.
                    if (camera != null) {
                        camera.stop();
                    }
                    // Photos go into captureDir at a requested size of 960 by 1280, and this
                    // activity receives the capture callbacks.
                    camera = new CameraCapture(this, captureDir, this, new Size(960, 1280));
                    failCount = 0;
                    camera.start();
                }
            }
        } catch (Exception e) {
            Log.e("GestureSelfUnlockActivity", e.getMessage());
        }

        // Runs last, after the camera setup, and does nothing unless the finger_print preference
        // is on.
        setupFingerprint();
    }

    @Override
    public void initViews(Bundle bundle) {
        this.patternView = findViewById(R.id.unlock_lock_view);
        keyPad = this.findViewById(R.id.keyPad);
        this.topLayout = this.findViewById(R.id.top_layout);
        this.tipView = this.findViewById(R.id.lock_msg);
        this.topLayout.setPadding(0, DeviceUtils.getStatusBarHeight(this), 0, 0);
        this.wallpaperView = this.findViewById(R.id.ivWallpaper);
        this.findViewById(R.id.fingerPrint).setOnClickListener(this);
        ActivityHelper.applyStyle(this, 3);
    }

    @Override
    public void onCaptureError() {

    }

    @Override
    public void onImageCaptured(File fileName) {
        // A capture only logs the file name; nothing else is done with the photo here.
        if (fileName != null) {
            Log.d("GestureSelfUnlockActivity", "captureImage :fileName = " + fileName.getName());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fingerPrint) {
            // If a fingerprint can be used, this turns the finger_print preference on and starts
            // listening at once; otherwise it sends the user to enroll one.
            if (LockSettingActivity.isFingerprintAvailable(this, true)) {
                PreferenceStore.getInstance().putBoolean("finger_print", true);
                setupFingerprint();
                Toast.makeText(this, getResources().getString(R.string.press_the_fingerprint_senser_to_unlock), Toast.LENGTH_LONG).show();
            } else {
                LockSettingActivity.openFingerprintEnrollment(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera that onStop stopped opens again when the screen comes back.
        if (camera != null && !(camera.state instanceof CameraState.CameraActiveState)) {
            camera.start();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Releases the camera whenever the screen leaves view.
        if (camera != null) {
            camera.stop();
        }
    }

    /**
     * A new FingerprintHelper is made on each call that passes both checks, and the field then
     * points to the newest one.
     */
    public void setupFingerprint() {
        if (PreferenceStore.getInstance().preferences.getBoolean("finger_print", false)) {
            if (LockSettingActivity.isFingerprintAvailable(this, false)) {
                fingerprintHelper = new FingerprintHelper();
                fingerprintHelper.init(this);
                fingerprintHelper.start();
                fingerprintHelper.setCallback(new FingerprintHelper.FingerprintCallback() {
                    @Override
                    public void onError() {
                        Log.d("GestureSelfUnlockActivity", "onError...");
                    }

                    @Override
                    public void onAuthenticated() {
                        Log.d("GestureSelfUnlockActivity", "onAuthenticated...");
                        new GestureSelfUnlockListener(GestureSelfUnlockActivity.this).onUnlocked();
                        GestureUnlockActivity.vibrateIfEnabled(getApplicationContext());
                    }

                    @Override
                    public void onFailed() {
                        Log.d("GestureSelfUnlockActivity", "onFailed...");
                        failCount++;
                        // Shares failCount with wrong passcodes, so two wrong passcodes followed
                        // by one failed fingerprint already trigger a capture.
                        keyPad.resetKeyPad();
                        tipView.setVisibility(View.VISIBLE);
                        tipView.setText(getString(R.string.password_do_not_match));
                        YoYo.with(Techniques.Tada).duration(200).repeat(1).playOn(tipView);
                        GestureUnlockActivity.vibrateIfEnabled(getApplicationContext());
                        if (failCount % 3 == 0) {
                            captureImage(GestureSelfUnlockActivity.this);
                            failCount = 0;
                        }
                    }
                });
            }
        }
    }
}
