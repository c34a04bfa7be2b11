package applock.hidephoto.fingerprint.lockapps.activities.main;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class MenuKeyListener implements DialogInterface.OnKeyListener {
    public final MenuActivity menuActivity;

    public MenuKeyListener(MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
    }

    @Override 
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Releasing Back dismisses and finishes. Returning true swallows every other key,
        // including the Back press.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            dialogInterface.dismiss();
            this.menuActivity.finish();
        }
        return true;
    }
}
