/*
 * Lets the user set a new unlock secret: either a drawn pattern or a numeric passcode typed twice,
 * depending on which type TYPE_PASSWORD already holds. For patterns, the LockPatternView reports
 * touches to a PatternTouchHandler whose listener is a GestureCreateListener, and a
 * LockStagePresenter changes the stage and calls back into methods here such as setStage, showTip
 * and savePatternAndFinish. The passcode path lives entirely in the keypad listener set in
 * initData. The stage and chosenPattern survive recreation through onSaveInstanceState and
 * initViews, and both paths end with RESULT_OK and finish.
 */
package applock.hidephoto.fingerprint.lockapps.activities.lock;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import applock.hidephoto.fingerprint.lockapps.model.LockStage;
import applock.hidephoto.fingerprint.lockapps.widget.LockPatternView;
import applock.hidephoto.fingerprint.lockapps.widget.PatternTouchHandler;

import base.BaseActivity;
import callbacks.PatternCallback;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.hidephoto.fingerprint.applock.R;
import com.karikari.goodpinkeypad.GoodPinKeyPad;

import common.ViewFinder;
import helper.ActivityHelper;
import keypad.PasscodeListener;
import lockscreen.GestureCreateListener;
import presenter.LockStagePresenter;
import app.core.DeviceUtils;
import app.core.PatternStore;
import app.core.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class GestureCreateActivity extends BaseActivity implements View.OnClickListener, PatternCallback {
    public TextView tipView;
    public LockPatternView patternView;
    /**
     * Stays null until onPatternRecorded runs; savePatternAndFinish stores whatever it holds at
     * that moment.
     */
    public List<LockPatternView.PatternCell> chosenPattern;
    public PatternStore patternStore;
    public LockStagePresenter presenter;
    /**
     * Starts at Introduction, and its ordinal is saved under "uiStage" so it can be restored.
     */
    public LockStage stage;
    public GoodPinKeyPad keyPad;
    public TextView guideView;
    /**
     * An empty string means no first entry has been typed yet; otherwise it holds the first entry
     * until a matching second one arrives.
     */
    public String passcode;
    public final String TAG = "GestureCreateActivity";

    public GestureCreateActivity() {
        this.chosenPattern = null;
        this.stage = LockStage.Introduction;
        this.passcode = "";
    }

    @Override
    public void onPatternRecorded(ArrayList<LockPatternView.PatternCell> pattern) {
        // Keeps the list it is given, which savePatternAndFinish and onSaveInstanceState later
        // read.
        this.chosenPattern = pattern;
    }

    @Override
    public void showTipResource(int resId) {
        this.tipView.setText(resId);
    }

    @Override
    public void savePatternAndFinish() {
        // The pattern is stored before the view is cleared and the result is set before finish, so
        // the caller sees RESULT_OK only after the save.
        this.patternStore.savePattern(this.chosenPattern);
        this.clearPattern();
        this.setResult(RESULT_OK);
        this.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gesture_lock;
    }

    @Override
    public void initAction() {
    }

    @Override
    public void initData() {
        // Relies on keyPad having been looked up in initViews first.
        keyPad.setKeyPadListener(new PasscodeListener() {
            @Override
            public void onComplete(String code) {
                // First entry is remembered, the second one has to match it before saving
                if (passcode != null && !passcode.equals("")) {
                    // Example: the first entry 1234 is held in passcode; a second 1234 stores
                    // PASSWORD=1234 and TYPE_PASSWORD=PASSCODE, while a second 1243 keeps 1234 and
                    // asks again.
                    if (passcode.equals(code)) {
                        Log.d(TAG, "save password");
                        passcode = "";
                        PreferenceStore.getInstance().putString("PASSWORD", code);
                        // The unlock screen shows its keypad only when this value is "PASSCODE".
                        PreferenceStore.getInstance().putString("TYPE_PASSWORD", "PASSCODE");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // passcode is not cleared here, so the next entry is compared against the
                        // same first entry again.
                        keyPad.resetKeyPad();
                        guideView.setText(getString(R.string.password_do_not_match));
                        YoYo.with(Techniques.Tada).duration(200).repeat(1).playOn(guideView);
                        GestureUnlockActivity.vibrateIfEnabled(getApplicationContext());
                    }
                } else {
                    passcode = code;
                    keyPad.resetKeyPad();
                    guideView.setText(getString(R.string.confirm_passcode));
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

    @Override
    public void initViews(Bundle bundle) {
        this.tipView = this.findViewById(R.id.lock_tip);
        this.guideView = this.findViewById(R.id.tvMsgGuide);
        this.patternView = this.findViewById(R.id.lock_pattern_view);
        keyPad = this.findViewById(R.id.keyPad);
        RelativeLayout topLayout = this.findViewById(R.id.top_layout);
        // Pads the top by the status bar height so the content starts below the bar.
        topLayout.setPadding(0, DeviceUtils.getStatusBarHeight(this), 0, 0);
        this.presenter = new LockStagePresenter(this, this);
        this.patternStore = new PatternStore(this);
        PatternTouchHandler touchHandler = new PatternTouchHandler(patternView);
        touchHandler.listener = new GestureCreateListener(this);
        patternView.setOnPatternListener(touchHandler);
        patternView.setTactileFeedbackEnabled(PreferenceStore.getInstance().preferences.getBoolean("pattern_vibration", false));
        // A fresh start begins at Introduction; a recreated screen restores the pattern and stage
        // written by onSaveInstanceState.
        if (bundle == null) {
            this.presenter.changeStage(LockStage.Introduction);
        } else {
            String string = bundle.getString("chosenPattern");
            if (string != null) {
                this.chosenPattern = PatternStore.parsePattern(string);
            }
            // The stage is saved as an ordinal, so it only round-trips while the order of
            // LockStage values stays the same.
            this.presenter.changeStage(LockStage.values()[bundle.getInt("uiStage")]);
        }
        // Only the exact value "PATTERN", which is also the default, shows the pattern view; any
        // other stored type shows the keypad.
        if (PreferenceStore.getInstance().preferences.getString("TYPE_PASSWORD", "PATTERN").equals("PATTERN")) {
            tipView.setText(getString(R.string.draw_a_new_pattern));
            guideView.setText(getString(R.string.connect_at_least_4_dots));
            keyPad.setVisibility(View.GONE);
            patternView.setVisibility(View.VISIBLE);
        } else {
            tipView.setText(getString(R.string.set_up_a_pin));
            guideView.setText(getString(R.string.enter_passcode));
            keyPad.setVisibility(View.VISIBLE);
            patternView.setVisibility(View.GONE);
        }
        this.findViewById(R.id.btn_back).setOnClickListener(this);
        ActivityHelper.applyStyle(this, 3);
    }

    @Override
    public void onReset() {
        this.clearPattern();
    }

    @Override
    public void clearPattern() {
        this.patternView.clearPattern();
    }

    @Override
    public void showWrongPattern() {
        this.patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        // The pending clear is removed before a new one is posted, so repeated wrong patterns
        // restart the one-second wait instead of stacking several clears.
        this.patternView.removeCallbacks(this.clearErrorRunnable);
        this.patternView.postDelayed(this.clearErrorRunnable, 1000);
    }

    @Override
    public void flashWrongPattern() {
        this.clearPattern();
    }

    @Override
    public void setPatternCorrect(boolean input) {
        if (input) {
            patternView.correct = true;
        } else {
            patternView.correct = false;
        }
        // The display mode is always Correct; only the correct flag on the view differs with the
        // input.
        patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public void showTip(String message) {
        ViewFinder.showToast(message);
    }

    @Override
    public void setStage(LockStage uiStage) {
        this.stage = uiStage;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // initViews reads both back when the screen is made again, after a rotation.
        outState.putInt("uiStage", stage.ordinal());
        if (chosenPattern != null) {
            outState.putString("chosenPattern", PatternStore.patternToString(chosenPattern));
        }
    }

    @Override
    public void onPatternFinish() {
    }

    /**
     * Kept in a field so showWrongPattern can remove the same instance it posted earlier.
     */
    public final Runnable clearErrorRunnable = new Runnable() {
        @Override
        public final void run() {
            patternView.clearPattern();
        }
    };
}
