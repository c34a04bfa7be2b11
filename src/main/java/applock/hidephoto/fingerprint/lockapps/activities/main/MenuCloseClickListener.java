/*
 * Click listener that finishes the MenuActivity given at construction, closing that screen; the
 * clicked view is not used.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main;

import android.view.View;

public final class MenuCloseClickListener implements View.OnClickListener {
    public final MenuActivity menuActivity;

    public MenuCloseClickListener(MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
    }

    @Override 
    public final void onClick(View view) {
        menuActivity.finish();
    }
}
