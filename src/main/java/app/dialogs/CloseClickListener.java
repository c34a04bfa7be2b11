/*
 * Dismisses the search dialog on click, which runs its onDialogDismissed hook before the platform
 * dismiss.
 */
package app.dialogs;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener
{
    public final SearchDialog dialog;

    public CloseClickListener(SearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
