/*
 * Runs vault UI work on the main thread. Kind 0 only refreshes the folder adapter. Any other kind
 * builds a new three-column folder adapter and attaches it to rvFolders. It then shows the empty
 * view when the list on screen has no entries, using items if rvItems is visible and folders
 * otherwise.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.ItemAdapter

class VaultEmptyStateRunnable(private val activity: VaultActivity, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // The ?. call makes this do nothing while folderAdapter is null.
            0 -> activity.folderAdapter?.notifyDataSetChanged()
            else -> {
                // This grid manager is given only to the adapter; rvFolders keeps its current
                // layout manager.
                val manager = GridLayoutManager(activity, 3)
                activity.folderAdapter = ItemAdapter(activity.folderItems, manager, activity)
                activity.binding!!.rvFolders.setAdapter(activity.folderAdapter)
                // The empty view follows whichever list is currently shown
                if (activity.binding!!.rvItems.visibility == View.VISIBLE) {
                    // items and folderItems must be non-null here, because the !! throws
                    // otherwise.
                    if (activity.items!!.isNotEmpty()) {
                        activity.binding!!.llEmpty.visibility = View.GONE
                    } else {
                        activity.binding!!.llEmpty.visibility = View.VISIBLE
                    }
                } else {
                    if (activity.folderItems!!.isNotEmpty()) {
                        activity.binding!!.llEmpty.visibility = View.GONE
                    } else {
                        activity.binding!!.llEmpty.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
