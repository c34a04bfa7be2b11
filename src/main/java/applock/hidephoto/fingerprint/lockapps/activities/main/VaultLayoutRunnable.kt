package applock.hidephoto.fingerprint.lockapps.activities.main

import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.ItemAdapter

/**
 * Runs on the UI thread. Both rebuild branches use a three-column grid and then recompute the
 * empty view.
 */
class VaultLayoutRunnable(private val activity: VaultActivity, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> activity.itemAdapter?.notifyDataSetChanged()
            1 -> {
                val manager = GridLayoutManager(activity, 3)
                activity.itemLayoutManager = manager
                activity.itemAdapter = ItemAdapter(activity.items, manager, activity)
                activity.binding!!.rvItems.adapter = activity.itemAdapter
                activity.binding!!.rvItems.layoutManager = activity.itemLayoutManager
                activity.updateEmptyState()
            }
            else -> {
                val manager = GridLayoutManager(activity, 3)
                // Only the adapter is replaced here. rvFolders keeps its current layout manager,
                // and the new one is only passed to the adapter; rvItems' manager stays as it is.
                activity.folderAdapter = ItemAdapter(activity.folderItems, manager, activity)
                activity.binding!!.rvFolders.setAdapter(activity.folderAdapter)
                activity.updateEmptyState()
            }
        }
    }
}
