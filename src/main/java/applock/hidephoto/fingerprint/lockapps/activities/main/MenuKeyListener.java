package applock.hidephoto.fingerprint.lockapps.activities.main;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class MenuKeyListener implements DialogInterface.OnKeyListener {
    public final MenuActivity menuActivity;

    public MenuKeyListener(MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
    }

    @Override 
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Releasing Back (key code 4, action 1) dismisses and finishes. Returning true swallows
        // every other key, including the Back press.
        if (i == 4 && keyEvent.getAction() == 1) {
            dialogInterface.dismiss();
            this.menuActivity.finish();
        }
        return true;
    }
}
