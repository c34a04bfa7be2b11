/*
 * Handles a tap on an app row's lock icon. Locking takes effect at once: the item's flag and both
 * stored flags are updated, and an EventBus message with code 1 and the package name is posted.
 * Unlocking instead opens a full-screen confirmation dialog showing the app's label and icon. Its
 * lock-now button runs UnlockConfirmListener, and its later button only dismisses the dialog. In
 * both cases the row is then redrawn at its bound position.
 */
package app.adapter;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import applock.hidephoto.fingerprint.lockapps.db.CommLockInfoManager;
import applock.hidephoto.fingerprint.lockapps.model.CommLockInfo;
import applock.hidephoto.fingerprint.lockapps.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.Glide;
import com.hidephoto.fingerprint.applock.R;

public final class LockToggleListener implements View.OnClickListener {
    public final AppLockAdapter adapter;
    public final CommLockInfo info;
    public final int position;
    public final AppLockAdapter.AppViewHolder holder;

    public LockToggleListener(final AppLockAdapter appLockAdapter, final AppLockAdapter.AppViewHolder appViewHolder, final CommLockInfo commLockInfo, final int position) {
        this.adapter = appLockAdapter;
        this.holder = appViewHolder;
        this.info = commLockInfo;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        final PackageManager packageManager = adapter.packageManager;
        if (!info.isLocked()) {
            info.setLocked(true);
            // The lock and unlock flags are written as opposites here, and UnlockConfirmListener
            // writes them the other way round.
            CommLockInfoManager.setLockStatus(info.getPackageName(), true);
            CommLockInfoManager.setUnlockStatus(info.getPackageName(), false);
            EventBus.getDefault().post(new MessageEvent(1, info.getPackageName()));
        }
        else {
            final Dialog dialog = new Dialog(adapter.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.dialog_unlock_app);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dialog fills the screen. The transparent background means no default window
            // background shows.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final TextView textView = dialog.findViewById(R.id.tvNameApp);
            try {
                // Uses the same fallbacks as the row: the stored name when no label can be read,
                // and the default icon when there is no ApplicationInfo.
                textView.setText(packageManager.getApplicationLabel(info.getAppInfo()));
            }
            catch (Exception ex) {
                textView.setText(info.getAppName());
            }
            Glide.with(adapter.context).load(info.getAppInfo() == null ? packageManager.getDefaultActivityIcon() : packageManager.getApplicationIcon(info.getAppInfo())).into((ImageView)dialog.findViewById(R.id.ivIcon));
            final View laterButton = dialog.findViewById(R.id.tvLater);
            dialog.findViewById(R.id.tvLockNow).setOnClickListener(new UnlockConfirmListener(adapter, info, dialog));
            laterButton.setOnClickListener(new DismissListener(dialog));
            dialog.show();
        }
        // When the dialog has just been opened, the item is still locked at this point, so this
        // redraw shows no change. The unlock itself redraws the row later.
        adapter.notifyItemChanged(this.position);
    }
}
