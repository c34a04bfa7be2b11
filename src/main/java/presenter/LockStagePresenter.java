/*
 * Drives the two-step pattern setup. onPatternDetected picks the next LockStage from the drawn
 * pattern and the stage the caller reports, and changeStage pushes that stage to the
 * PatternCallback: the tip, the input state and a stage-specific view action. The first accepted
 * drawing is kept in chosenPattern until Introduction clears it, so a confirmation is always
 * compared against the latest accepted first drawing. The presenter keeps no stage of its own;
 * callers pass the current one with every drawing.
 */
package presenter;

import android.content.Context;

import applock.hidephoto.fingerprint.lockapps.model.LockStage;
import applock.hidephoto.fingerprint.lockapps.widget.LockPatternView;

import callbacks.PatternCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of setting a pattern: the first drawing needs at least MIN_PATTERN_SIZE dots, the
 * second has to repeat it; then the screen saves it.
 */
public final class LockStagePresenter {
    /**
     * A first drawing of three dots goes to ChoiceTooShort; four or more is accepted.
     */
    public static final int MIN_PATTERN_SIZE = 4;

    public final Context context;
    public final PatternCallback callback;
    /**
     * Null until a first drawing is accepted. Comparison uses List.equals, so the same dots drawn
     * in a different order count as ConfirmWrong.
     */
    public List<LockPatternView.PatternCell> chosenPattern;

    public LockStagePresenter(Context context, PatternCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void onPatternDetected(List<LockPatternView.PatternCell> pattern, LockPatternView patternView, LockStage stage) {
        // In a confirm stage every drawing, even a short one, is only compared with the first. A
        // mismatch stays in ConfirmWrong, so the user can retry without starting over.
        if (stage == LockStage.NeedToConfirm || stage == LockStage.ConfirmWrong) {
            changeStage(pattern.equals(chosenPattern) ? LockStage.ChoiceConfirmed : LockStage.ConfirmWrong);
        } else if (pattern.size() < MIN_PATTERN_SIZE) {
            changeStage(LockStage.ChoiceTooShort);
        } else {
            // A copy is stored so that later changes to the caller's list cannot alter the first
            // drawing; the callback also gets its own copy.
            chosenPattern = new ArrayList<>(pattern);
            callback.onPatternRecorded(new ArrayList<>(pattern));
            changeStage(LockStage.NeedToConfirm);
        }
    }

    public void changeStage(LockStage stage) {
        callback.setStage(stage);
        callback.setPatternCorrect(stage.patternEnabled);
        // ChoiceTooShort's tip goes through showTip as a resolved string, while every other stage
        // passes the resource id.
        if (stage == LockStage.ChoiceTooShort) {
            callback.showTip(context.getString(stage.headerMessage));
        } else {
            callback.showTipResource(stage.headerMessage);
        }
        // A stage not listed here gets only the tip and input-state updates above.
        switch (stage) {
            case Introduction:
                chosenPattern = null;
                callback.onReset();
                break;
            case ChoiceTooShort:
                callback.showWrongPattern();
                break;
            case NeedToConfirm:
                callback.clearPattern();
                break;
            case ConfirmWrong:
                callback.flashWrongPattern();
                break;
            case ChoiceConfirmed:
                callback.savePatternAndFinish();
                break;
        }
    }
}
