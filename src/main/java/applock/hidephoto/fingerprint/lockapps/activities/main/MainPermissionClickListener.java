package applock.hidephoto.fingerprint.lockapps.activities.main;

import android.content.Context;
import android.provider.Settings;
import android.view.View;

public final class MainPermissionClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;

    public MainPermissionClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override 
    public final void onClick(View view) {
        MainActivity mainActivity = this.mainActivity;
        Context applicationContext = mainActivity.getApplicationContext();
        int i = MainActivity.REQUEST_CODE_NONE;
        // Asks for one missing permission per click, in a fixed order: overlay first, then usage
        // access, then the rest once both are granted.
        if (!Settings.canDrawOverlays(applicationContext)) {
            mainActivity.requestOverlayPermission();
        } else if (!MainActivity.hasUsageAccess(mainActivity.getApplicationContext())) {
            MainActivity.requestUsageAccess(mainActivity);
        } else {
            mainActivity.checkMiuiPopupPermission();
        }
    }
}
