/*
 * Per-row click handler for the recycle bin list, holding the row's item and holder and reading
 * edit mode from the adapter's activity on each click.
 */
package app.adapter;

import android.view.View;

import applock.hidephoto.fingerprint.lockapps.model.Item;

/**
 * Row or check icon click in the recycle bin. Outside edit mode it does nothing. In edit mode it
 * flips the item's selection and rebinds only that row.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final RecycleBinAdapter adapter;
    public final Item item;
    public final RecycleBinAdapter.ItemViewHolder holder;

    public ItemClickListener(final RecycleBinAdapter adapter, final Item item, final RecycleBinAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View view) {
        // Any other selectionMode leaves the tap unhandled and the row untouched.
        if (adapter.activity.selectionMode == 1) {
            item.setSelected(!item.isSelected());
            adapter.notifyItemChanged(holder.getAdapterPosition());
        }
    }
}
