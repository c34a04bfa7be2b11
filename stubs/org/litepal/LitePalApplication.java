// A small stand-in for the outside library LitePal's Application class, written from the project's
// callers (LockApplication extends it): it only opens LitePal's database for this application.
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
    }
}
