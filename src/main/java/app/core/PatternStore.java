/*
 * Encodes an unlock pattern as one digit per cell and stores or compares that string under
 * KEY_PATTERN, holding a shared lock around the preference access.
 */
package app.core;

import android.content.Context;

import applock.hidephoto.fingerprint.lockapps.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the unlock pattern in the PreferenceStore, as the digits row * 3 + column of its cells in
 * the order they were drawn.
 */
public final class PatternStore {
    public static final String KEY_PATTERN = "LOCK_PATTERN";
    /**
     * Static, so every PatternStore and checkPattern share one lock.
     */
    public static final Object lock = new Object();

    public PatternStore(Context context) {
    }

    public static String patternToString(List<LockPatternView.PatternCell> pattern) {
        StringBuilder builder = new StringBuilder();
        for (LockPatternView.PatternCell cell : pattern) {
            // Cells (0,0), (1,1), (2,2) give "048"; only a 3 x 3 grid keeps each cell to one
            // digit.
            builder.append(cell.row * 3 + cell.column);
        }
        return builder.toString();
    }

    public static List<LockPatternView.PatternCell> parsePattern(String string) {
        List<LockPatternView.PatternCell> pattern = new ArrayList<>();
        for (int i = 0; i < string.length(); i++) {
            // The inverse: '5' gives row 5 / 3 = 1 and column 5 % 3 = 2.
            int index = string.charAt(i) - '0';
            pattern.add(LockPatternView.PatternCell.of(index / 3, index % 3));
        }
        return pattern;
    }

    public void savePattern(List<LockPatternView.PatternCell> pattern) {
        synchronized (lock) {
            PreferenceStore.getInstance().putString(KEY_PATTERN, patternToString(pattern));
        }
    }

    /** False while no pattern is stored. */
    public static boolean checkPattern(List<LockPatternView.PatternCell> pattern) {
        synchronized (lock) {
            // Whole strings are compared, so the same cells drawn in another order fail.
            String stored = PreferenceStore.getInstance().preferences.getString(KEY_PATTERN, null);
            return stored != null && stored.equals(patternToString(pattern));
        }
    }
}
