/*
 * Passes a tap on an app row to that row's lock icon through performClick, so the whole row acts
 * as the toggle.
 */
package app.adapter;

import android.view.View;

public final class SwitchClickListener implements View.OnClickListener {
    public final AppLockAdapter.AppViewHolder holder;

    public SwitchClickListener(final AppLockAdapter.AppViewHolder appViewHolder) {
        this.holder = appViewHolder;
    }

    @Override
    public final void onClick(final View view) {
        this.holder.lockSwitch.performClick();
    }
}
