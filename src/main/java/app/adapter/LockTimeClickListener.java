/*
 * Turns a click on an auto-lock time row into a broadcast with the action on_item_click_action.
 * The broadcast carries the chosen LockAutoTime under info and a boolean isLast. It is sent
 * through the context of the TimeSelectListener's owner, so the adapter's callback must be a
 * TimeSelectListener.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import applock.hidephoto.fingerprint.lockapps.model.LockAutoTime;

import app.dialogs.TimeSelectListener;

public final class LockTimeClickListener implements View.OnClickListener {
    public final LockTimeAdapter adapter;
    public final LockAutoTime time;
    public final int position;

    public LockTimeClickListener(final LockTimeAdapter lockTimeAdapter, final int position, final LockAutoTime lockAutoTime) {
        this.adapter = lockTimeAdapter;
        this.position = position;
        this.time = lockAutoTime;
    }

    @Override
    public final void onClick(final View view) {
        if (adapter.listener != null) {
            final int lastIndex = adapter.times.size() - 1;
            // isLast is true only for the final entry. With four times, position 3 sends true and
            // positions 0 to 2 send false.
            if (this.position == lastIndex) {
                final TimeSelectListener listener = (TimeSelectListener) adapter.listener;
                final Intent intent = new Intent();
                intent.putExtra("info", this.time);
                intent.putExtra("isLast", true);
                intent.setAction("on_item_click_action");
                listener.owner.context.sendBroadcast(intent);
            }
            else {
                final TimeSelectListener listener = (TimeSelectListener) adapter.listener;
                final Intent intent = new Intent();
                intent.putExtra("info", this.time);
                intent.putExtra("isLast", false);
                intent.setAction("on_item_click_action");
                listener.owner.context.sendBroadcast(intent);
            }
        }
    }
}
