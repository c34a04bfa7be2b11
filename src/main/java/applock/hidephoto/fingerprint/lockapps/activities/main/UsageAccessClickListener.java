/*
 * Click listener that requests usage access through MainActivity's static method, with no check of
 * whether access is already granted.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main;

import android.view.View;

public final class UsageAccessClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;

    public UsageAccessClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override 
    public final void onClick(View view) {
        MainActivity.requestUsageAccess(this.mainActivity);
    }
}
