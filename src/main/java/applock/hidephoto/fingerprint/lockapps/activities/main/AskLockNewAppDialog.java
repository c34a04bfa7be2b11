/*
 * Shows a full-screen prompt asking whether to lock a newly detected app, but only when the
 * "ask_lock_new_app" preference is on; otherwise the activity finishes at once. The package name
 * arrives in the "NEW_APP_DETECTED" intent extra, and PackageManager supplies its icon and label.
 * The dialog's buttons and key handling go to separate listener classes, each given this activity
 * and, where needed, the dialog, the opt-out checkbox or the package name.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;

import app.core.PreferenceStore;
import dispatch.BaseDialog;

import com.hidephoto.fingerprint.applock.R;

/**
 * The user is prompted to lock an app.
 */

public class AskLockNewAppDialog extends BaseDialog {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent, getTheme()));
        // The default is false, so the prompt appears only after the setting has been stored as
        // true.
        boolean doSuggest = PreferenceStore.getInstance().preferences.getBoolean("ask_lock_new_app", false);
        if (doSuggest) {
            String app = getIntent().getStringExtra("NEW_APP_DETECTED");
            if (app == null) return;
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so a back press or an outside tap won't dismiss it; keys reach the
            // listener attached after show().
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_lock_app);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The full-screen size and transparent window background let the layout draw its own
            // card over the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final CardView cardNo = dialog.findViewById(R.id.tvLater);
            final CardView cardYes = dialog.findViewById(R.id.tvLockNow);
            final TextView tvName = dialog.findViewById(R.id.tvNameApp);
            final ImageView imageIcon = dialog.findViewById(R.id.ivIcon);
            PackageManager pm = AskLockNewAppDialog.this.getPackageManager();
            ApplicationInfo ai = null;
            try {
                // MATCH_UNINSTALLED_PACKAGES widens the lookup beyond installed apps; if the
                // package still isn't found, ai stays null and the layout's own icon and text
                // remain.
                ai = pm.getApplicationInfo(app, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            if (ai != null) {
                Drawable drawable = pm.getApplicationIcon(ai);
                String name = pm.getApplicationLabel(ai).toString();
                imageIcon.setImageDrawable(drawable);
                tvName.setText(name);
            }
            AppCompatCheckBox cbDoShow = dialog.findViewById(R.id.cbDoShow);
            // The "later" card's listener gets the checkbox, while the "lock now" card's listener
            // gets the package name to act on.
            cardNo.setOnClickListener(new AskLockNewAppConfirmClickListener(this, cbDoShow, dialog));
            cardYes.setOnClickListener(new AskLockNewAppLockClickListener(this, app, dialog));
            dialog.show();
            dialog.setOnKeyListener(new AskLockNewAppKeyListener(this));
        } else finish();
    }
}
