/*
 * Handles a click on an intruder photo row. In selection mode it flips the item's checked flag and
 * redraws only that row; outside selection mode the click does nothing. The position it redraws is
 * the one captured when the row was bound.
 */
package app.adapter;

import android.view.View;

import applock.hidephoto.fingerprint.lockapps.model.RecyclerData;

public final class CheckToggleListener implements View.OnClickListener {
    public final IntruderAdapter adapter;
    public final RecyclerData data;
    public final int position;

    public CheckToggleListener(final IntruderAdapter intruderAdapter, final RecyclerData recyclerData, final int position) {
        this.adapter = intruderAdapter;
        this.data = recyclerData;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        if (adapter.selectionMode) {
            if (data.isChecked()) {
                data.setChecked(false);
            }
            else {
                data.setChecked(true);
            }
            adapter.notifyItemChanged(this.position);
        }
    }
}
