package applock.hidephoto.fingerprint.lockapps.activities.main;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class AskLockNewAppKeyListener implements DialogInterface.OnKeyListener {
    public final AskLockNewAppDialog askDialog;

    public AskLockNewAppKeyListener(AskLockNewAppDialog askDialog) {
        this.askDialog = askDialog;
    }

    @Override 
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Acts only when Back is released. Returning true consumes every key, so the dialog never
        // handles one itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            dialogInterface.dismiss();
            this.askDialog.finish();
        }
        return true;
    }
}
