/*
 * The screen side of pattern setting: through these calls the presenter shows tips, moves the
 * stage, switches the pattern view's input on or off and reports the outcome.
 */
package callbacks;

import applock.hidephoto.fingerprint.lockapps.model.LockStage;
import applock.hidephoto.fingerprint.lockapps.widget.LockPatternView;

import java.util.ArrayList;

/**
 * What a pattern-setting screen does for LockStagePresenter.
 */
public interface PatternCallback {
    /** A first pattern of enough dots was drawn. */
    void onPatternRecorded(ArrayList<LockPatternView.PatternCell> pattern);

    /**
     * Takes a string resource id; showTip takes the text itself.
     */
    void showTipResource(int resId);

    void showTip(String tip);

    /** The pattern was drawn a second time and matched the first. */
    void savePatternAndFinish();

    void setStage(LockStage stage);

    /** Whether the pattern view takes input. */
    void setPatternCorrect(boolean correct);

    void onReset();

    void clearPattern();

    /** The pattern was too short. */
    void showWrongPattern();

    /** The confirmation did not match the first pattern. */
    void flashWrongPattern();

    void onPatternStart();

    void onPatternFinish();
}
