/*
 * Offers to turn on fingerprint unlock after setup. Both buttons open MenuActivity and close this
 * screen, but only the fingerprint choice stores "finger_print" as true.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.core.PreferenceStore;

import com.hidephoto.fingerprint.applock.R;

import base.BaseActivity;

public class FingerEnableActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public final int getLayoutId() {
        return R.layout.activity_finger_enable;
    }

    @Override
    public final void initData() {
        // This activity handles both clicks itself, in onClick, by view id.
        findViewById(R.id.tvUseFingerprint).setOnClickListener(this);
        findViewById(R.id.tvLater).setOnClickListener(this);
    }

    @Override
    public final void initAction() {
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        getWindow().setStatusBarColor(getResources().getColor(R.color.bg_main, getTheme()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvUseFingerprint:
                // Stored before leaving, so the next screen can already read the setting.
                PreferenceStore.getInstance().putBoolean("finger_print", true);
                startActivity(new Intent(this, MenuActivity.class));
                // Finishing removes this screen from the back stack, so back from the menu doesn't
                // return here.
                finish();
                break;
            case R.id.tvLater:
                startActivity(new Intent(this, MenuActivity.class));
                finish();
                break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
