/*
 * Each stage pairs the string resource shown as the header with whether the grid takes input. Only
 * ChoiceConfirmed turns input off, once the pattern is saved.
 */
package applock.hidephoto.fingerprint.lockapps.model;

import com.hidephoto.fingerprint.applock.R;

/**
 * The stages of setting a pattern: draw it, then draw it again to confirm.
 */
public enum LockStage {
    Introduction(R.string.set_unlock_pattern, true),
    ChoiceTooShort(R.string.connect_at_least_4_dots, true),
    NeedToConfirm(R.string.confirm_pattern, true),
    ConfirmWrong(R.string.password_do_not_match, true),
    ChoiceConfirmed(R.string.pattern_saved, false);

    public final int headerMessage;
    public final boolean patternEnabled;

    LockStage(int headerMessage, boolean patternEnabled) {
        this.headerMessage = headerMessage;
        this.patternEnabled = patternEnabled;
    }
}
