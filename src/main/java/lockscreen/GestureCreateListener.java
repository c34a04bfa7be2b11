package lockscreen;

import applock.hidephoto.fingerprint.lockapps.activities.lock.GestureCreateActivity;
import applock.hidephoto.fingerprint.lockapps.widget.PatternTouchHandler;

import java.util.ArrayList;

public final class GestureCreateListener implements PatternTouchHandler.OnPatternListener {
    public final GestureCreateActivity activity;

    public GestureCreateListener(GestureCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPatternDetected(ArrayList pattern) {
        // Passes each drawn pattern to the activity's presenter, together with its pattern view
        // and its current stage.
        activity.presenter.onPatternDetected(pattern, activity.patternView, activity.stage);
    }
}
