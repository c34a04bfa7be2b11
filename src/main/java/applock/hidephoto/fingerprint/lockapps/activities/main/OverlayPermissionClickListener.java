/*
 * Click listener that always requests the overlay drawing permission through MainActivity, without
 * first checking whether it is already granted.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main;

import android.view.View;

public final class OverlayPermissionClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;

    public OverlayPermissionClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override 
    public final void onClick(View view) {
        this.mainActivity.requestOverlayPermission();
    }
}
