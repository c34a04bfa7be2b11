package lockscreen;

import app.core.PatternStore;
import applock.hidephoto.fingerprint.lockapps.activities.lock.GestureUnlockActivity;

public final class CreateHelperRunnable implements Runnable {
    public final GestureUnlockActivity activity;

    public CreateHelperRunnable(GestureUnlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Creates a new PatternStore for the activity and stores it in patternStore, replacing any
        // earlier one.
        activity.patternStore = new PatternStore(activity);
    }
}
