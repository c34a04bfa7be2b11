package app.adapter;

import android.view.View;

import applock.hidephoto.fingerprint.lockapps.model.RecyclerData;

/**
 * A long press enters selection mode, checks the pressed item, shows the delete bar and rebinds
 * every row so all checkboxes appear.
 */
public final class LongPressListener implements View.OnLongClickListener {
    public final IntruderAdapter adapter;
    public final RecyclerData data;

    public LongPressListener(final IntruderAdapter intruderAdapter, final RecyclerData recyclerData) {
        this.adapter = intruderAdapter;
        this.data = recyclerData;
    }

    @Override
    public final boolean onLongClick(final View view) {
        adapter.selectionMode = true;
        this.data.setChecked(true);
        adapter.activity.deleteLayout.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        // Returning true consumes the press, so the view's click listener does not run on release
        // and untick the item.
        return true;
    }
}
