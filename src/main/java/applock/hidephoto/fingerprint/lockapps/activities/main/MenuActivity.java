/*
 * Menu screen whose four buttons share one click handler, which picks a screen by view id.
 * Settings go by way of the lock screen, which is told which package to guard and where the
 * request came from. Back is overridden to show an exit dialog instead of leaving.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import applock.hidephoto.fingerprint.lockapps.activities.lock.GestureSelfUnlockActivity;

import base.BaseActivity;

import com.hidephoto.fingerprint.applock.R;

/**
 * The hub: the app list, the vault, the wallpaper screen and the settings, the last through the
 * app's own lock. Back asks before leaving.
 */
public class MenuActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_menu;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        findViewById(R.id.btnApps).setOnClickListener(this);
        findViewById(R.id.btnVault).setOnClickListener(this);
        findViewById(R.id.btnWallpaper).setOnClickListener(this);
        findViewById(R.id.btnSettings).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initAction() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnApps) {
            startActivity(new Intent(this, MainActivity.class));
        } else if (id == R.id.btnVault) {
            startActivity(new Intent(this, VaultActivity.class));
        } else if (id == R.id.btnWallpaper) {
            startActivity(new Intent(this, WallpaperActivity.class));
        } else if (id == R.id.btnSettings) {
            Intent intent = new Intent(this, GestureSelfUnlockActivity.class);
            // The lock screen guards this app itself, and lock_from_setting tells it that the
            // request comes from the settings button.
            intent.putExtra("lock_package_name", getPackageName());
            intent.putExtra("lock_from", "lock_from_setting");
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back alone never closes this screen. A new
        // dialog is built on each press, and leaving is up to the exit button's listener.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit_menu);
        dialog.setOnKeyListener(new MenuKeyListener(this));
        dialog.findViewById(R.id.btnExit).setOnClickListener(new MenuCloseClickListener(this));
        // Cancel only dismisses the dialog and leaves the menu open.
        dialog.findViewById(R.id.btnCancel).setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }
}
