/*
 * Click listener that only dismisses the Dialog passed at construction; it finishes no activity
 * and stores nothing.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override 
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
