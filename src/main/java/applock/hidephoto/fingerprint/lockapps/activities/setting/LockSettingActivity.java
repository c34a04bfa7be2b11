/*
 * Runs the app-lock settings screen, where each checkbox mirrors a boolean in the shared
 * PreferenceStore: initData reads the stored values into the boxes and onCheckedChanged writes
 * every change back. The view fields stay null until initViews binds them, so it has to run before
 * initAction and initData touch them. The app-lock box restarts or stops LockService through
 * LockServiceController, the fingerprint box first checks that the device can use fingerprints,
 * and the uninstall-protection box adds or removes the device-admin component. The password-type
 * spinner opens ChangeTypePwdActivity, and onResume sets it back to the stored type. The
 * lock-delay choice arrives as a broadcast handled by TimeSelectReceiver.
 */
package applock.hidephoto.fingerprint.lockapps.activities.setting;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

import applock.hidephoto.fingerprint.lockapps.DeviceAdmin;
import applock.hidephoto.fingerprint.lockapps.activities.lock.GestureCreateActivity;
import applock.hidephoto.fingerprint.lockapps.activities.main.IntruderActivity;
import applock.hidephoto.fingerprint.lockapps.activities.main.LanguageActivity;
import applock.hidephoto.fingerprint.lockapps.activities.pwd.ChangeTypePwdActivity;
import applock.hidephoto.fingerprint.lockapps.model.LockAutoTime;
import applock.hidephoto.fingerprint.lockapps.services.LockService;

import com.hidephoto.fingerprint.applock.R;

import java.util.ArrayList;
import java.util.List;

import app.core.PreferenceStore;

import app.dialogs.LockTimeDialog;

import helper.ActivityHelper;

import base.BaseActivity;

import rate.RateDialog;

import androidx.core.content.ContextCompat;

import controller.LockServiceController;

import message.MessageUtils;

/**
 * The activity is its own click, checked-change and dialog-dismiss listener, so each handler
 * switches on the view id to tell the sources apart.
 */
public class LockSettingActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnDismissListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Bound by id in initViews, so these are null before that call.
     */
    public CheckBox appLockSwitch;
    public CheckBox lockScreenSwitch;
    public CheckBox hidePatternSwitch;
    public CheckBox vibrateSwitch;
    public CheckBox fingerprintSwitch;
    public CheckBox preventUninstallSwitch;
    public CheckBox askNewAppSwitch;
    public AppCompatSpinner typeSpinner;
    public TextView changePwdView;
    /**
     * Created in initData; TimeSelectReceiver dismisses it once a lock-time choice is handled.
     */
    public LockTimeDialog lockTimeDialog;
    public TextView lockTimeView;

    /**
     * Registered in initData and unregistered in onDestroy, so it only lives as long as the
     * activity.
     */
    public TimeSelectReceiver timeSelectReceiver;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public final void initAction() {
        // If initData's setChecked calls run after these listeners are set, any call that changes
        // a box's state fires onCheckedChanged, which stores the same value again and, for the
        // app-lock box, restarts the service.
        appLockSwitch.setOnCheckedChangeListener(this);
        lockScreenSwitch.setOnCheckedChangeListener(this);
        hidePatternSwitch.setOnCheckedChangeListener(this);
        vibrateSwitch.setOnCheckedChangeListener(this);
        preventUninstallSwitch.setOnCheckedChangeListener(this);
        fingerprintSwitch.setOnCheckedChangeListener(this);
        askNewAppSwitch.setOnCheckedChangeListener(this);
        lockTimeView.setOnClickListener(this);
        changePwdView.setOnClickListener(this);
        findViewById(R.id.btn_language).setOnClickListener(this);
        findViewById(R.id.btn_rate).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_privacy_policy).setOnClickListener(this);
        findViewById(R.id.btn_intruder).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public final void initData() {
        timeSelectReceiver = new TimeSelectReceiver();
        IntentFilter filter = new IntentFilter();
        // The action string has to match the one tested in TimeSelectReceiver.onReceive, or the
        // broadcast is ignored there.
        filter.addAction("on_item_click_action");
        // From Android 13 on, a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(timeSelectReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(timeSelectReceiver, filter);
        }

        lockTimeDialog = new LockTimeDialog(this);
        lockTimeDialog.timeContext = this;
        lockTimeDialog.setOnDismissListener(this);
        // The app-lock state goes through the store's own getBoolean helper, while the reads below
        // go straight to preferences with explicit defaults: lock_auto_screen defaults to true and
        // the rest to false.
        boolean turnOn = PreferenceStore.getInstance().getBoolean("app_lock_state");
        appLockSwitch.setChecked(turnOn);

        boolean screenOn = PreferenceStore.getInstance().preferences.getBoolean("lock_auto_screen", true);
        lockScreenSwitch.setChecked(screenOn);

        boolean record = PreferenceStore.getInstance().preferences.getBoolean("AutoRecordPic", false);

        // Shows the label stored by TimeSelectReceiver, or "immediately" when none has been stored
        // yet.
        lockTimeView.setText(PreferenceStore.getInstance().preferences.getString("lock_apart_title", "immediately"));

        boolean hideLine = PreferenceStore.getInstance().preferences.getBoolean("lock_is_hide_line", false);
        hidePatternSwitch.setChecked(hideLine);

        boolean vibrate = PreferenceStore.getInstance().preferences.getBoolean("pattern_vibration", false);
        vibrateSwitch.setChecked(vibrate);

        boolean preventUninstall = PreferenceStore.getInstance().preferences.getBoolean("prevent_uninstalling", false);
        preventUninstallSwitch.setChecked(preventUninstall);

        boolean askNewApp = PreferenceStore.getInstance().preferences.getBoolean("ask_lock_new_app", false);
        askNewAppSwitch.setChecked(askNewApp);

        boolean fingerPrint = PreferenceStore.getInstance().preferences.getBoolean("finger_print", false);
        fingerprintSwitch.setChecked(fingerPrint);

    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        appLockSwitch = findViewById(R.id.checkbox_app_lock_on_off);
        lockScreenSwitch = findViewById(R.id.checkbox_lock_screen_switch_on_phone_lock);
        hidePatternSwitch = findViewById(R.id.checkbox_show_hide_pattern);
        vibrateSwitch = findViewById(R.id.checkbox_vibrate);
        fingerprintSwitch = findViewById(R.id.cbFingerPrint);
        preventUninstallSwitch = findViewById(R.id.cbPreventUninstall);
        askNewAppSwitch = findViewById(R.id.cbAskLockNewApp);
        typeSpinner = findViewById(R.id.spTypePassword);
        changePwdView = findViewById(R.id.btn_change_pwd);
        lockTimeView = findViewById(R.id.lock_time);
        getWindow().setStatusBarColor(getResources().getColor(R.color.bg_main, getTheme()));

        // The order of the entries matters: position 0 stands for "PATTERN" and position 1 for
        // "PASSCODE" in both onItemSelected and onResume.
        List<String> spinnerArray = new ArrayList<>();
        spinnerArray.add(getString(R.string.pattern));
        spinnerArray.add(getString(R.string.passcode));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item,
                spinnerArray);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(arrayAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With no child view there is nothing to recolor, so the handler returns before
                // checking the password type as well.
                if (typeSpinner.getChildCount() <= 0) {
                    return;
                }
                ((TextView) typeSpinner.getChildAt(0)).setTextColor(getResources().getColor(R.color.white_50));
                // The change screen opens only when the picked type differs from the stored one.
                // Example: the store holds "PASSCODE" and position 0 is picked, so
                // ChangeTypePwdActivity starts with SETUP_TYPE_PASSWORD = "PATTERN". Picking the
                // type that is already stored does nothing.
                String currentPwdType = PreferenceStore.getInstance().preferences.getString("TYPE_PASSWORD", "PATTERN");
                if (position == 0) {
                    if (!currentPwdType.equals("PATTERN")) {
                        Intent intent = new Intent(LockSettingActivity.this, ChangeTypePwdActivity.class);
                        intent.putExtra("SETUP_TYPE_PASSWORD", "PATTERN");
                        startActivity(intent);
                    }
                } else {
                    if (!currentPwdType.equals("PASSCODE")) {
                        Intent intent = new Intent(LockSettingActivity.this, ChangeTypePwdActivity.class);
                        intent.putExtra("SETUP_TYPE_PASSWORD", "PASSCODE");
                        startActivity(intent);
                    }
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ActivityHelper.setup(LockSettingActivity.this, 3);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the one used when btn_change_pwd starts GestureCreateActivity, and the
        // message appears only when that screen returns RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 3) {
            MessageUtils.show("Password reset succeeded");
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.checkbox_app_lock_on_off:
                // The new state is stored before the service is touched, in both branches.
                PreferenceStore.getInstance().putBoolean("app_lock_state", isChecked);
                if (isChecked) {
                    // Restart the lock service if it is already running
                    LockServiceController controller = LockServiceController.getInstance();
                    // The controller's calls use its context field, so the field is set first.
                    controller.context = this;
                    // The running service is stopped before startService, so switching the lock on
                    // always leaves a newly started instance, whether or not one was already up.
                    controller.cancel();
                    if (controller.isServiceRunning()) {
                        controller.context.stopService(new Intent(controller.context, LockService.class));
                    }
                    controller.startService(LockService.class);
                    // schedule runs only on the switch-on path; the switch-off path below only
                    // cancels.
                    controller.schedule();
                } else {
                    // Turning the lock off cancels the keep-alive alarm and stops the service only if
                    // it is running.
                    LockServiceController controller = LockServiceController.getInstance();
                    controller.context = this;
                    controller.cancel();
                    if (controller.isServiceRunning()) {
                        controller.context.stopService(new Intent(controller.context, LockService.class));
                    }
                }
                break;
            case R.id.checkbox_lock_screen_switch_on_phone_lock:
                PreferenceStore.getInstance().putBoolean("lock_auto_screen", isChecked);
                break;
            case R.id.checkbox_show_hide_pattern:
                PreferenceStore.getInstance().putBoolean("lock_is_hide_line", isChecked);
                break;
            case R.id.checkbox_vibrate:
                PreferenceStore.getInstance().putBoolean("pattern_vibration", isChecked);
                break;
            case R.id.cbFingerPrint:
                // Availability is checked only when the switch is turned on; turning it off (also
                // the setChecked(false) below) is always stored.
                boolean valid = !isChecked || isFingerprintAvailable(this, true);
                // Example: the box is ticked on a device with fingerprint hardware and permission
                // but no enrolled finger. isFingerprintAvailable shows the register message and
                // returns false, so the box is unticked, false is stored, and the system
                // enrollment screen opens.
                if (valid) {
                    PreferenceStore.getInstance().putBoolean("finger_print", isChecked);
                } else {
                    Log.d("LockSettingActivity", "FINGER_PRINT...");
                    fingerprintSwitch.setChecked(false);
                    PreferenceStore.getInstance().putBoolean("finger_print", false);
                    openFingerprintEnrollment(this);
                }
                break;
            case R.id.cbPreventUninstall:
                // Ticking only opens the system prompt for adding the admin. Request code 1002
                // gets no handling in onActivityResult, so the stored preference follows the box
                // and not the user's answer to the prompt.
                if (isChecked) {
                    Log.i("LockSettingActivity", "Enabling device admin");
                    ComponentName name = new ComponentName(this, DeviceAdmin.class);
                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, name);
                    intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                            "Provide these permissions to manage the application");
                    startActivityForResult(intent, 1002);
                } else {
                    Log.i("LockSettingActivity", "Disabling device admin");
                    // Catching RuntimeException lets the code carry on to the preference write
                    // even when the removal call throws.
                    try {
                        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                        devicePolicyManager.removeActiveAdmin(new ComponentName(this, DeviceAdmin.class));
                    } catch (RuntimeException unused) {
                        // Tránh crash nếu bị từ chối quyền
                    }
                }
                // This runs for both branches, after the admin request or removal has been
                // started.
                PreferenceStore.getInstance().putBoolean("prevent_uninstalling", isChecked);
                break;

            case R.id.cbAskLockNewApp:
                PreferenceStore.getInstance().putBoolean("ask_lock_new_app", isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The same local is reused by the cases that start an activity.
        Intent it;
        switch (v.getId()) {
            case R.id.lock_time:
                // The user's choice comes back through TimeSelectReceiver, not through a dialog
                // callback.
                lockTimeDialog.show();
                break;
            case R.id.btn_change_pwd:
                it = new Intent(this, GestureCreateActivity.class);
                // The result comes back to onActivityResult under request code 3.
                startActivityForResult(it, 3);
                // Replaces the default window animation with a fade for this screen change.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_rate:
                RateDialog rateDialog = new RateDialog(this);
                rateDialog.show();
                break;
            case R.id.btn_privacy_policy:
                it = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy-policy"));
                // If no app can handle the view intent, startActivity throws
                // ActivityNotFoundException, which is swallowed, so the tap does nothing.
                try {
                    startActivity(it);
                } catch (Exception e) {
                }
                break;
            case R.id.btn_share:
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.app_name));
                    // The recommendation text from resources is joined directly to the store link,
                    // followed by two newlines.
                    String shareBody = getString(R.string.recommend_app) + "https://play.google.com/store/apps/details?id=com.hidephoto.fingerprint.applock\n\n";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    // The chooser asks the user for a target app every time instead of using a
                    // remembered default.
                    startActivity(Intent.createChooser(sendIntent, this.getResources().getString(R.string.choose_one)));
                } catch (Exception e) {
                }
                break;
            case R.id.btn_intruder:
                it = new Intent(this, IntruderActivity.class);
                startActivity(it);
                break;
            case R.id.btn_language:
                Intent intent = new Intent(LockSettingActivity.this, LanguageActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in initData. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(timeSelectReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Returning from ChangeTypePwdActivity brings the spinner back in line with the stored
        // type, whether or not it changed. Any value other than "PATTERN" selects position 1.
        // Because the selection then matches the stored type, onItemSelected does not reopen the
        // change screen.
        String currentPwdType = PreferenceStore.getInstance().preferences.getString("TYPE_PASSWORD", "PATTERN");
        if (currentPwdType.equals("PATTERN")) {
            typeSpinner.setSelection(0);
        } else {
            typeSpinner.setSelection(1);
        }
    }

    /**
     * An inner class, so it can update the enclosing activity's lockTimeView and lockTimeDialog
     * directly.
     */
    public final class TimeSelectReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("on_item_click_action")) {
                LockAutoTime lockInfo = intent.getParcelableExtra("info");
                // A missing "isLast" extra counts as true. In that case the delay is stored as 0
                // and lock_auto_screen_time as false. Otherwise the chosen item's time is stored.
                // Example: isLast false with getTime() 60000 stores 60000 in
                // lock_apart_milliseconds and true in lock_auto_screen_time.
                boolean everyTime = intent.getBooleanExtra("isLast", true);
                if (everyTime) {
                    lockTimeView.setText(lockInfo.getTitle());
                    PreferenceStore.getInstance().putString("lock_apart_title", lockInfo.getTitle());
                    PreferenceStore.getInstance().putLong("lock_apart_milliseconds", 0L);
                    PreferenceStore.getInstance().putBoolean("lock_auto_screen_time", false);
                } else {
                    lockTimeView.setText(lockInfo.getTitle());
                    PreferenceStore.getInstance().putString("lock_apart_title", lockInfo.getTitle());
                    PreferenceStore.getInstance().putLong("lock_apart_milliseconds", lockInfo.getTime());
                    PreferenceStore.getInstance().putBoolean("lock_auto_screen_time", true);
                }
                // Closes the dialog after every handled choice, so the user does not have to
                // dismiss it.
                lockTimeDialog.dismiss();
            }
        }
    }

    /**
     * Kiểm tra xem thiết bị có hỗ trợ quét vân tay và cho phép ứng dụng sử dụng không.
     *
     * @param isShowMess Có của hiện thông báo hay không.
     * @return giá trị boolean là true nếu vân tay hợp lệ, trái lại là false.
     */
    public static boolean isFingerprintAvailable(Context ctx, boolean isShowMess) {
        // Returns false with the settings message when there is no fingerprint service or no
        // secure lock screen. Next it checks the permission, the hardware and the enrolled
        // fingerprints. A missing permission shows the authentication message, and missing
        // hardware or enrollment shows the register message. With isShowMess false it only returns
        // the result and shows nothing. Example: permission granted and hardware present but
        // nothing enrolled gives the register message and false.
        KeyguardManager km = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
        FingerprintManager fm = (FingerprintManager) ctx.getSystemService(Context.FINGERPRINT_SERVICE);
        if (fm == null || !km.isKeyguardSecure()) {
            if (isShowMess)
                Toast.makeText(ctx, ctx.getResources().getString(R.string.error_fingerprint_in_setting), Toast.LENGTH_LONG).show();
            return false;
        }
        boolean status = true;
        boolean granted = ContextCompat.checkSelfPermission(ctx, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED;
        if (!granted || !fm.isHardwareDetected() || !fm.hasEnrolledFingerprints()) {
            status = false;
            if (isShowMess) {
                if (!granted) {
                    Toast.makeText(ctx, ctx.getResources().getString(R.string.error_fingerprint_authentication), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ctx, ctx.getResources().getString(R.string.error_fingerprint_register), Toast.LENGTH_LONG).show();
                }
            }
        }
        return status;
    }


    /**
     * Mở màn hình 'Enroll fingerprint'.
     *
     * @param ctx Activity.
     */
    public static void openFingerprintEnrollment(Activity ctx) {
        try {
            // Android 11 and later get the general biometric enrollment screen, while earlier
            // versions get the fingerprint-only one. If no settings screen handles the intent, the
            // exception is swallowed and nothing opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Intent intent = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
                ctx.startActivity(intent);
            } else {
                Intent intent = new Intent(Settings.ACTION_FINGERPRINT_ENROLL);
                ctx.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }
}
