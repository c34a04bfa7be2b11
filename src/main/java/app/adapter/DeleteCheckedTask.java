/*
 * Deletes the file of every checked item while the adapter is in selection mode, removes those
 * items from the adapter's list, and then posts a full redraw to the activity's UI thread.
 */
package app.adapter;

import applock.hidephoto.fingerprint.lockapps.model.RecyclerData;

import java.io.File;
import java.util.ArrayList;

public final class DeleteCheckedTask implements Runnable
{
    public final IntruderAdapter adapter;
    
    public DeleteCheckedTask(final IntruderAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void run() {
        final ArrayList<Object> list = new ArrayList<Object>();
        for (final RecyclerData recyclerData : adapter.data) {
            if (adapter.selectionMode && recyclerData.isChecked()) {
                list.add(recyclerData);
                try {
                    new File(recyclerData.getPath()).delete();
                }
                catch (Exception ex) {}
            }
        }
        // Removal happens after the loop, because removing from the list while the for-each walks
        // it would throw ConcurrentModificationException. Items leave the list whether or not
        // their file was deleted.
        adapter.data.removeAll(list);
        adapter.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }
}
