/*
 * Handles the confirm button of the ask-to-lock-new-app dialog. It may turn off the
 * ask_lock_new_app preference, then closes both the dialog and the AskLockNewAppDialog task.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.core.PreferenceStore;

public final class AskLockNewAppConfirmClickListener implements View.OnClickListener {
    public final AskLockNewAppDialog askDialog;
    public final AppCompatCheckBox checkBox;
    public final Dialog dialog;

    public AskLockNewAppConfirmClickListener(AskLockNewAppDialog askDialog, AppCompatCheckBox checkBox, Dialog dialog) {
        this.askDialog = askDialog;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }

    @Override 
    public final void onClick(View view) {
        // The preference is written only when the box is ticked; an unticked box leaves the stored
        // value as it was.
        if (this.checkBox.isChecked()) {
            PreferenceStore.getInstance().putBoolean("ask_lock_new_app", false);
        }
        this.dialog.dismiss();
        this.askDialog.finishAndRemoveTask();
    }
}
