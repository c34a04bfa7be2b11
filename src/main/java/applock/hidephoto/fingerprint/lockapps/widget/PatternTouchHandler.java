/*
 * Registered on a LockPatternView, it forwards each finished pattern to whatever screen listener
 * is set at that moment.
 */
package applock.hidephoto.fingerprint.lockapps.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to a LockPatternView and hands each finished pattern to the screen's listener.
 */
public final class PatternTouchHandler implements LockPatternView.OnPatternListener {

    public interface OnPatternListener {
        void onPatternDetected(ArrayList pattern);
    }

    public final LockPatternView patternView;
    public OnPatternListener listener;

    public PatternTouchHandler(LockPatternView patternView) {
        this.patternView = patternView;
    }

    @Override
    public final void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
        if (listener != null) {
            // Without a listener the pattern is dropped; the listener gets its own ArrayList copy,
            // not the list the view passed in.
            listener.onPatternDetected(new ArrayList<>(pattern));
        }
    }
}
