/*
 * When run, asks the input method manager to show the soft keyboard for the dialog's search field,
 * using a context passed in separately. SHOW_IMPLICIT requests the keyboard without forcing it.
 */
package app.dialogs;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import applock.hidephoto.fingerprint.lockapps.activities.main.MainActivity;

public final class ShowKeyboardRunnable implements Runnable
{
    public final SearchDialog dialog;
    public final Context context;

    public ShowKeyboardRunnable(SearchDialog dialog, MainActivity mainActivity) {
        this.dialog = dialog;
        this.context = mainActivity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(dialog.searchEdit, InputMethodManager.SHOW_IMPLICIT);
    }
}
