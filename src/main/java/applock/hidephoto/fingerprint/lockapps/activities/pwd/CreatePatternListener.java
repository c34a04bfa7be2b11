/*
 * Hands every completed pattern to CreatePwdActivity's stageController, together with its pattern
 * view and its stage as they stand when the pattern arrives.
 */
package applock.hidephoto.fingerprint.lockapps.activities.pwd;

import applock.hidephoto.fingerprint.lockapps.widget.PatternTouchHandler;

import java.util.ArrayList;

public final class CreatePatternListener implements PatternTouchHandler.OnPatternListener {
    public final CreatePwdActivity activity;

    public CreatePatternListener(CreatePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPatternDetected(ArrayList pattern) {
        activity.stageController.onPatternDetected(pattern, activity.patternView, activity.stage);
    }
}
