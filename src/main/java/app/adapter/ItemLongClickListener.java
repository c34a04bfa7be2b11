/*
 * Per-row long-press handler for the recycle bin list, working through the adapter's activity and
 * item list.
 */
package app.adapter;

import android.view.View;

/**
 * A long press in the recycle bin enters edit mode, selects the pressed item and rebinds every row
 * so all checkboxes appear.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final RecycleBinAdapter adapter;
    public final RecycleBinAdapter.ItemViewHolder holder;

    public ItemLongClickListener(final RecycleBinAdapter adapter, final RecycleBinAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(final View view) {
        adapter.activity.setEditMode(true);
        // The item is looked up by the holder's current adapter position, not one saved at bind
        // time; returning true consumes the press.
        adapter.items.get(holder.getAdapterPosition()).setSelected(true);
        adapter.notifyDataSetChanged();
        return true;
    }
}
