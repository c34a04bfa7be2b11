/*
 * Creates the first lock, a PIN by default or a pattern, and then turns app locking on. PIN digits
 * come through the keypad listener set in initViews and must be entered twice. Pattern input goes
 * from a PatternTouchHandler and CreatePatternListener into the PatternCallback methods here, with
 * a LockStagePresenter built on this activity. Both paths end in completeSetup, which enables
 * locking and starts LockService, then opens fingerprint setup when available and MenuActivity
 * otherwise. resetToStart is the one place that returns either input to its first step.
 */
package applock.hidephoto.fingerprint.lockapps.activities.pwd;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import applock.hidephoto.fingerprint.lockapps.activities.lock.GestureUnlockActivity;
import applock.hidephoto.fingerprint.lockapps.activities.main.FingerEnableActivity;
import applock.hidephoto.fingerprint.lockapps.activities.main.MenuActivity;
import applock.hidephoto.fingerprint.lockapps.activities.setting.LockSettingActivity;
import applock.hidephoto.fingerprint.lockapps.model.LockStage;
import applock.hidephoto.fingerprint.lockapps.services.LockService;
import applock.hidephoto.fingerprint.lockapps.widget.LockPatternView;
import applock.hidephoto.fingerprint.lockapps.widget.PatternTouchHandler;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.hidephoto.fingerprint.applock.R;
import com.karikari.goodpinkeypad.GoodPinKeyPad;

import helper.ActivityHelper;
import base.BaseActivity;
import callbacks.PatternCallback;
import presenter.LockStagePresenter;
import controller.LockServiceController;
import keypad.PasscodeListener;
import app.core.DeviceUtils;
import app.core.PatternStore;
import app.core.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class CreatePwdActivity extends BaseActivity implements View.OnClickListener, PatternCallback {

    public final String tag = "CreatePwdActivity";

    public LockPatternView patternView;
    public TextView tipText;
    public TextView switchButton;
    public TextView resetButton;
    public GoodPinKeyPad keyPad;
    public TextView messageText;
    /**
     * Last pattern handed over by onPatternRecorded; savePatternAndFinish stores whatever is here,
     * so it is null until a pattern has been recorded.
     */
    public List<LockPatternView.PatternCell> pattern = null;

    /**
     * Clears the drawn pattern; it is posted after a wrong attempt so the Wrong display shows
     * briefly before the grid empties.
     */
    public final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };
    public PatternStore patternStore;
    public LockStagePresenter stageController;
    /**
     * Current step as reported back through setStage; starts at Introduction.
     */
    public LockStage stage = LockStage.Introduction;
    /**
     * Empty means the first PIN entry is still awaited; otherwise it holds that first entry for
     * the second entry to match.
     */
    public String passcodeDraft = "";

    @Override
    public void onPatternRecorded(ArrayList recordedPattern) {
        // Keeps the pattern for a later save and hides the switch button, so the type can't change
        // during confirmation; reset becomes the way back.
        pattern = recordedPattern;
        switchButton.setVisibility(View.GONE);
        resetButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTipResource(int resId) {
        tipText.setText(resId);
    }

    @Override
    public void savePatternAndFinish() {
        // Pattern and type are saved before completeSetup calls finish(). The visibility changes
        // after it still run, because finish() doesn't end the method.
        patternStore.savePattern(pattern);
        clearPattern();
        PreferenceStore.getInstance().putString("TYPE_PASSWORD", "PATTERN");
        completeSetup();
        switchButton.setVisibility(View.GONE);
        resetButton.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_pwd;
    }

    @Override
    public void initAction() {
        resetButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        stageController = new LockStagePresenter(this, this);
        patternStore = new PatternStore(this);

        PatternTouchHandler handler = new PatternTouchHandler(patternView);
        handler.listener = new CreatePatternListener(this);
        patternView.setOnPatternListener(handler);

        // Haptic feedback follows the stored pattern_vibration setting and is off when that key is
        // absent.
        boolean hasVibrator = PreferenceStore.getInstance().preferences.getBoolean("pattern_vibration", false);
        patternView.setTactileFeedbackEnabled(hasVibrator);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        patternView = findViewById(R.id.lock_pattern_view);
        tipText = findViewById(R.id.lock_tip);
        resetButton = findViewById(R.id.btn_reset);
        RelativeLayout topLayout = findViewById(R.id.top_layout);
        // Pads the top layout by the status bar height so its content starts below the status bar.
        topLayout.setPadding(0, DeviceUtils.getStatusBarHeight(this), 0, 0);
        switchButton = findViewById(R.id.btn_switch_type);
        switchButton.setOnClickListener(this);
        keyPad = findViewById(R.id.key);
        messageText = findViewById(R.id.lock_msg);

        keyPad.setKeyPadListener(new PasscodeListener() {
            @Override
            public void onComplete(String passcode) {
                // A PIN is only accepted while no PASSWORD is stored; if one exists, a completed
                // entry is just logged and nothing changes.
                String currentPassword = PreferenceStore.getInstance().preferences.getString("PASSWORD", "");
                if (currentPassword == null || currentPassword.equals("")) {
                    // First entry: keep it as the draft and ask for confirmation. For example,
                    // 1234 then 1234 saves the PIN. 1234 then 1243 shows the mismatch message and
                    // keeps 1234 as the draft, so the next entry is compared with 1234 again.
                    if (passcodeDraft == null || passcodeDraft.equals("")) {
                        passcodeDraft = passcode;
                        keyPad.resetKeyPad();
                        messageText.setText(getString(R.string.confirm_passcode));
                        switchButton.setVisibility(View.GONE);
                        resetButton.setVisibility(View.VISIBLE);
                    } else {
                        if (passcodeDraft.equals(passcode)) {
                            Log.d(tag, "save password");
                            passcodeDraft = "";
                            // Both keys are written before completeSetup, which finishes the
                            // activity.
                            PreferenceStore.getInstance().putString("PASSWORD", passcode);
                            PreferenceStore.getInstance().putString("TYPE_PASSWORD", "PASSCODE");
                            completeSetup();
                        } else {
                            // On a mismatch the keypad is cleared but the draft is kept; the
                            // message plays a short Tada animation and vibrateIfEnabled is called.
                            keyPad.resetKeyPad();
                            messageText.setText(getString(R.string.password_do_not_match));
                            YoYo.with(Techniques.Tada)
                                    .duration(200)
                                    .repeat(1)
                                    .playOn(messageText);
                            GestureUnlockActivity.vibrateIfEnabled(getApplicationContext());
                        }
                    }
                } else Log.d(tag, "save password...");
            }

            @Override
            public void onKeyPressed() {
            }

            @Override
            public void onDelete() {
            }
        });
        // The PIN keypad is the starting input; the switch button then offers the pattern.
        showPinStage();
        ActivityHelper.applyStyle(this, 3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shared end of both setup paths. It sets app_lock_state, hands the singleton controller this
     * activity as context before starting LockService, and clears is_lock.
     */
    public void completeSetup() {
        // Enable app lock
        PreferenceStore.getInstance().putBoolean("app_lock_state", true);

        // Start lock service
        LockServiceController controller = LockServiceController.getInstance();
        controller.context = this;
        controller.startService(LockService.class);

        // Clear the locked flag
        PreferenceStore.getInstance().putBoolean("is_lock", false);

        // Redirect to Home
        if (LockSettingActivity.isFingerprintAvailable(this, false)) {
            Intent intent = new Intent(this, FingerEnableActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MenuActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void setStage(LockStage stage) {
        this.stage = stage;
    }

    @Override
    public void onPatternFinish() {
    }

    public void showPinStage() {
        patternView.setVisibility(View.GONE);
        keyPad.setVisibility(View.VISIBLE);
        tipText.setText(getString(R.string.set_up_a_pin));
        messageText.setText(getString(R.string.enter_passcode));
        switchButton.setText(getString(R.string.switch_to_pattern));
    }

    @Override
    public void onReset() {
        clearPattern();
    }

    @Override
    public void showTip(String tip) {
        tipText.setText(tip);
    }

    @Override
    public void clearPattern() {
        patternView.clearPattern();
    }

    @Override
    public void showWrongPattern() {
        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        // Removing any pending clear first keeps a single clear scheduled, 500 ms after the latest
        // wrong attempt.
        patternView.removeCallbacks(resetRunnable);
        patternView.postDelayed(resetRunnable, 500);
    }

    @Override
    public void flashWrongPattern() {
        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        patternView.removeCallbacks(resetRunnable);
        patternView.postDelayed(resetRunnable, 500);
    }

    @Override
    public void setPatternCorrect(boolean correct) {
        // Only the view's correct flag follows the argument; the display mode is set to Correct in
        // both cases.
        if (correct) {
            patternView.correct = true;
        } else {
            patternView.correct = false;
        }
        patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_reset) {
            // Reset returns the visible input to its first step without changing the type.
            resetToStart();
        } else if (id == R.id.btn_switch_type) {
            // The reset runs first and picks its texts from the old, still visible mode. The
            // branch below then overwrites those texts for the new mode, so both drafts are empty
            // after a switch.
            resetToStart();
            // Visibility of the pattern view tells which input is active, and the hidden one is
            // shown.
            if (patternView.getVisibility() == View.VISIBLE) {
                showPinStage();
            } else {
                patternView.setVisibility(View.VISIBLE);
                keyPad.setVisibility(View.GONE);
                tipText.setText(getString(R.string.set_unlock_pattern));
                messageText.setText(getString(R.string.connect_at_least_4_dots));
                switchButton.setText(getString(R.string.switch_to_pin));
            }
        }
    }

    /**
     * Returns the current input to its first step. It clears the PIN draft and keypad, moves the
     * presenter to Introduction, and shows switch again in place of reset. It then restores the
     * opening texts for whichever input is visible.
     */
    public void resetToStart() {
        passcodeDraft = "";
        switchButton.setVisibility(View.VISIBLE);
        resetButton.setVisibility(View.GONE);
        keyPad.resetKeyPad();
        stageController.changeStage(LockStage.Introduction);
        if (patternView.getVisibility() == View.VISIBLE) {
            tipText.setText(getString(R.string.set_unlock_pattern));
            messageText.setText(getString(R.string.connect_at_least_4_dots));
        } else {
            tipText.setText(getString(R.string.set_up_a_pin));
            messageText.setText(getString(R.string.enter_passcode));
        }
    }
}
