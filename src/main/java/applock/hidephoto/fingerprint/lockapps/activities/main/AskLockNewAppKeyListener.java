package applock.hidephoto.fingerprint.lockapps.activities.main;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class AskLockNewAppKeyListener implements DialogInterface.OnKeyListener {
    public final AskLockNewAppDialog askDialog;

    public AskLockNewAppKeyListener(AskLockNewAppDialog askDialog) {
        this.askDialog = askDialog;
    }

    @Override 
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Acts only when Back (key code 4) is released (action 1). Returning true consumes every
        // key, so the dialog never handles one itself.
        if (i == 4 && keyEvent.getAction() == 1) {
            dialogInterface.dismiss();
            this.askDialog.finish();
        }
        return true;
    }
}
