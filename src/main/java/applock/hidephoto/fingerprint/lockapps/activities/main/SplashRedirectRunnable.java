/*
 * Decides when the splash screen leaves. It reposts itself while no ad is showing, no ad object
 * exists and fewer than 10 attempts have run. Otherwise it opens the menu if the intro was passed,
 * or the language screen if not, then shows the ad.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main;

import android.content.Intent;
import android.os.Handler;

import helper.ActivityHelper;

public final class SplashRedirectRunnable implements Runnable {
    public final SplashActivity splashActivity;

    public SplashRedirectRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override 
    public final void run() {
        SplashActivity splashActivity = this.splashActivity;
        // Retries every second, up to 10 times, until the ad state is known
        if (!ActivityHelper.isAdShowing && ActivityHelper.adObject == null && splashActivity.initAttempts < 10) {
            // Each retry posts a fresh runnable on the calling thread's looper.
            new Handler().postDelayed(new SplashRedirectRunnable(splashActivity), 1000L);
        } else {
            if (splashActivity.introPassed) {
                splashActivity.startActivity(new Intent(splashActivity, MenuActivity.class));
                splashActivity.finish();
                splashActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                splashActivity.startActivity(new Intent(splashActivity, LanguageActivity.class));
                splashActivity.finish();
                splashActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            ActivityHelper.showAd(splashActivity, null);
        }
        // The count rises on every run, so once it reaches 10 the next run redirects even when no
        // ad is ready.
        splashActivity.initAttempts++;
    }
}
