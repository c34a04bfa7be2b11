/*
 * Guides the user through the needed permissions one at a time. Each click asks for the first one
 * still missing: overlay drawing, then usage access. Once both are granted it runs MainActivity's
 * popup permission check. For example, with overlay granted but usage access missing, a click
 * opens the usage access request.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main;

import android.provider.Settings;
import android.view.View;

public final class MainPermissionClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;

    public MainPermissionClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override 
    public final void onClick(View view) {
        if (!Settings.canDrawOverlays(mainActivity.getApplicationContext())) {
            mainActivity.requestOverlayPermission();
        } else if (!MainActivity.hasUsageAccess(mainActivity.getApplicationContext())) {
            MainActivity.requestUsageAccess(mainActivity);
        } else {
            mainActivity.checkMiuiPopupPermission();
        }
    }
}
