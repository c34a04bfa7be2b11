/*
 * Reloads vault data and posts the matching UI refresh. Kinds 0 and 1 reload the item list and
 * post an item adapter rebuild. If a current folder is open, they also load its contents and post
 * a folder-grid rebuild; the two kinds differ only in which runnables they post. Kind 2 updates
 * the empty view and the action bar. Any other kind rebuilds the item adapter with the stored
 * layout manager.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main

import android.util.Log
import app.adapter.ItemAdapter

class VaultUpdateRunnable(private val activity: VaultActivity, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // Loading runs on whichever thread calls run; only the view work is sent to the UI
                // thread through runOnUiThread.
                activity.refreshItemList()
                activity.runOnUiThread(VaultUpdateRunnable(activity, 3))
                activity.currentItem
                    ?.let {
                        Log.d(activity.TAG, "update list")
                        activity.loadFolderItems(it)
                        activity.runOnUiThread(VaultLayoutRunnable(activity, 2))
                    }
            }
            1 -> {
                activity.refreshItemList()
                activity.runOnUiThread(VaultLayoutRunnable(activity, 1))
                activity.currentItem
                    ?.let {
                        Log.d(activity.TAG, "update list")
                        activity.loadFolderItems(it)
                        activity.runOnUiThread(VaultEmptyStateRunnable(activity, 1))
                    }
            }
            2 -> {
                activity.updateEmptyState()
                activity.updateActionBar()
            }
            else -> {
                activity.itemAdapter = ItemAdapter(activity.items, activity.itemLayoutManager, activity)
                activity.binding!!.rvItems.setAdapter(activity.itemAdapter)
                activity.itemAdapter!!.notifyDataSetChanged()
            }
        }
    }
}
