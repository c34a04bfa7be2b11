/*
 * Launcher that either detours through the lock screen or hands off to SplashRedirectRunnable,
 * depending on a stored flag and an intent extra.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import applock.hidephoto.fingerprint.lockapps.activities.lock.GestureSelfUnlockActivity;

import app.core.PreferenceStore;

import com.hidephoto.fingerprint.applock.R;

/**
 * The launcher. Once a password exists (is_lock false), a launch without the "passed" extra goes
 * through the app's own lock first, whose success comes back here with passed. Otherwise
 * SplashRedirectRunnable opens the next screen.
 */
public class SplashActivity extends AppCompatActivity {
    public boolean introPassed;
    public int initAttempts = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        introPassed = getIntent().getBooleanExtra("passed", false);
        // is_lock defaults to true, so the lock is skipped before any password is stored. Once one
        // is stored, only a launch carrying passed gets past here.
        if (!introPassed && !PreferenceStore.getInstance().preferences.getBoolean("is_lock", true)) {
            Intent intent = new Intent(this, GestureSelfUnlockActivity.class);
            intent.putExtra("lock_package_name", getPackageName());
            intent.putExtra("lock_from", "lock_from_lock_main_activity");
            startActivity(intent);
            // Finishing keeps back from the lock screen from returning here.
            finish();
            return;
        }
        // Posting defers the redirect until after onCreate returns, on this thread's looper.
        new Handler().post(new SplashRedirectRunnable(this));
    }
}
