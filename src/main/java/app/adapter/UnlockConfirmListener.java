/*
 * Confirms an unlock from the dialog that LockToggleListener opens. It clears the item's lock,
 * writes the stored flags the other way round from locking, redraws the row, posts an EventBus
 * message with code 0 and the package name, and closes the dialog.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import applock.hidephoto.fingerprint.lockapps.db.CommLockInfoManager;
import applock.hidephoto.fingerprint.lockapps.model.CommLockInfo;
import applock.hidephoto.fingerprint.lockapps.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import helper.ActivityHelper;

public final class UnlockConfirmListener implements View.OnClickListener {
    public final AppLockAdapter adapter;
    public final CommLockInfo info;
    public final Dialog dialog;

    public UnlockConfirmListener(final AppLockAdapter appLockAdapter, final CommLockInfo commLockInfo, final Dialog dialog) {
        this.adapter = appLockAdapter;
        this.info = commLockInfo;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        info.setLocked(false);
        CommLockInfoManager.setLockStatus(info.getPackageName(), false);
        CommLockInfoManager.setUnlockStatus(info.getPackageName(), true);
        // The row shows its new state; the post below may take it out of the list.
        adapter.notifyItemChanged(adapter.apps.indexOf(info));
        EventBus.getDefault().post(new MessageEvent(0, info.getPackageName()));
        this.dialog.dismiss();
        // The adapter's context is cast to Activity here, so the adapter must have been built with
        // an Activity.
        ActivityHelper.onAppUnlocked((Activity)adapter.context, null);
    }
}
