/*
 * When focus changes and the search field holds focus, shows the soft keyboard implicitly after a
 * 200 ms delay. The check reads the field's own focus state rather than the flag argument.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class SearchFocusListener implements View.OnFocusChangeListener
{
    public final SearchDialog dialog;

    public SearchFocusListener(SearchDialog dialog) { this.dialog = dialog;}

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (dialog.searchEdit.hasFocus()) {
            dialog.searchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(dialog.searchEdit, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 200);
        }
    }
}
