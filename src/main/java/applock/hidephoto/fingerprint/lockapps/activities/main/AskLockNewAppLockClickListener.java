/*
 * Handles the lock button of the ask-to-lock-new-app dialog by storing the captured package as
 * locked, then dismissing the dialog and removing the AskLockNewAppDialog task.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main;

import android.app.Dialog;
import android.view.View;

import applock.hidephoto.fingerprint.lockapps.db.CommLockInfoManager;

public final class AskLockNewAppLockClickListener implements View.OnClickListener {
    public final AskLockNewAppDialog askDialog;
    public final String packageName;
    public final Dialog dialog;

    public AskLockNewAppLockClickListener(AskLockNewAppDialog askDialog, String packageName, Dialog dialog) {
        this.askDialog = askDialog;
        this.packageName = packageName;
        this.dialog = dialog;
    }

    @Override 
    public final void onClick(View view) {
        // packageName is fixed at construction, so each listener locks exactly one package.
        CommLockInfoManager.setLockStatus(this.packageName, true);
        this.dialog.dismiss();
        this.askDialog.finishAndRemoveTask();
    }
}
