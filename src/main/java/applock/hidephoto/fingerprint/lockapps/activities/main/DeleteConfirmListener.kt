/*
 * Carries out the action confirmed in a popup. For the recycle bin (kind 0), it starts a
 * background DeleteTask if any item is selected and shows a toast otherwise. For the vault, it
 * starts the positive or negative task of the adapter for the grid on screen, depending on whether
 * position equals ACTION_DELETE or ACTION_UNLOCK. Every path dismisses the dialog, and the vault
 * path also calls ActivityHelper.noti.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main

import android.app.Dialog
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.hidephoto.fingerprint.applock.R
import helper.ActivityHelper

class DeleteConfirmListener(private val position: Int, private val owner: AppCompatActivity, private val dialog: Dialog, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = owner as RecycleBinActivity
                // MainClickListener passes activity.spanCount as position, so this check passes
                // for that caller; any other value only dismisses the dialog.
                if (position == activity.spanCount) {
                    val adapter = activity.adapter
                    val items = adapter!!.items
                    var foundSelected = false
                    // Deletion runs only when at least one item is selected
                    for (item in items) {
                        if (item.isSelected) {
                            foundSelected = true
                            // Only one thread is started, however many items are selected, because
                            // the break ends the scan at the first selected item.
                            Thread(adapter.DeleteTask()).start()
                            break
                        }
                    }
                    if (!foundSelected) {
                        Toast.makeText(
                            adapter.activity,
                            adapter.activity.getString(R.string.please_select_file),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    activity.updateEmptyState()
                }
                dialog.dismiss()
            }
            else -> {
                val activity = owner as VaultActivity
                // A position that matches neither action skips straight to dismissing the dialog
                // and calling noti.
                if(position == activity.ACTION_DELETE) {
                    if (activity.currentMode == 0) {
                        val adapter = activity.itemAdapter
                        // The loading dialog is shown on the calling UI thread before the work
                        // moves to a background thread.
                        adapter!!.activity.showLoadingDialog()
                        Thread(adapter.PositiveActionTask()).start()
                    } else {
                        val adapter = activity.folderAdapter
                        adapter!!.activity.showLoadingDialog()
                        Thread(adapter.PositiveActionTask()).start()
                    }
                    activity.updateEmptyState()
                } else if(position == activity.ACTION_UNLOCK){
                    if (activity.currentMode == 0) {
                        val adapter = activity.itemAdapter
                        adapter!!.activity.showLoadingDialog()
                        Thread(adapter.NegativeActionTask()).start()
                    } else {
                        val adapter = activity.folderAdapter
                        adapter!!.activity.showLoadingDialog()
                        Thread(adapter.NegativeActionTask()).start()
                    }
                    activity.updateEmptyState()
                }
                dialog.dismiss()
                ActivityHelper.noti(activity, null)
            }
        }
    }
}
