/*
 * Moves files picked elsewhere into the vault, or shows the keyboard for a text field, depending
 * on kind. For kind 4, each path in the intent's selection list is moved with FileUtils.hideFile
 * into a directory chosen by the activity's currentMode, and each moved file is added to the
 * matching item list. That list is then sorted, and refresh runnables plus hideLoading are posted
 * to the UI thread in order. Kind 5 asks the input method manager to show the soft keyboard.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import applock.hidephoto.fingerprint.lockapps.activities.main.VaultActivity
import applock.hidephoto.fingerprint.lockapps.activities.main.VaultEmptyStateRunnable
import applock.hidephoto.fingerprint.lockapps.activities.main.VaultUpdateRunnable
import applock.hidephoto.fingerprint.lockapps.model.Item
import app.core.FileUtils
import com.hidephoto.fingerprint.applock.R
import java.io.File
import java.util.Collections

// Runs one of several deferred tasks; [kind] selects the task, [first] and [second] are its inputs.
class DispatchRunnable(val kind: Int, val first: Any, val second: Any) : Runnable {
    override fun run() {
        // Kinds other than 4 and 5 do nothing. The casts below throw ClassCastException if first
        // and second do not match the kind.
        when (kind) {
            4 -> {
                val intent = first as Intent
                val activity = second as VaultActivity
                // The !! makes run throw before any file is moved if the intent has no such list
                // extra.
                for (path in intent.getStringArrayListExtra("extra_result_selection_path")!!) {
                    val file = File(path)
                    val tabIndex = activity.currentMode
                    val tag = activity.TAG
                    // Mode 0 sends files to the photo data location. Any other mode uses the
                    // activity's current directory and fills folderItems instead of items.
                    if (tabIndex == 0) {
                        Log.d(tag, "filepath0 = $path")
                        val moved = FileUtils.hideFile(file, FileUtils.getPhotoDataFile())
                        // A null result adds no Item. Each Item takes its name, path and timestamp
                        // from the moved file, not the source.
                        if (moved != null) {
                            val list = activity.items
                            list.add(
                                Item(
                                    R.drawable.ic_add, moved.name, 0, 0, moved.path,
                                    moved.lastModified()
                                )
                            )
                        }
                        continue
                    }
                    Log.d(tag, "filepath1 = $path")
                    val moved = FileUtils.hideFile(file, activity.currentDir)
                    if (moved != null) {
                        val list = activity.folderItems
                        list.add(
                            Item(
                                R.drawable.ic_add, moved.name, 0, 0, moved.path,
                                moved.lastModified()
                            )
                        )
                    }
                }
                // The list to sort and the runnable to post are picked by reading the mode again
                // here.
                if (activity.currentMode == 0) {
                    Collections.sort(activity.items)
                    activity.runOnUiThread(VaultUpdateRunnable(activity, 0))
                } else {
                    Collections.sort(activity.folderItems)
                    activity.runOnUiThread(VaultEmptyStateRunnable(activity, 0))
                }
                // Queued after the list refresh, so the empty-state check sees the updated list; the
                // loading layer shown for the move goes last.
                activity.runOnUiThread(VaultUpdateRunnable(activity, 2))
                activity.runOnUiThread { activity.hideLoading() }
            }
            5 -> {
                val activity = first as Activity
                val editText = second as EditText
                // Brings up the keyboard for the field that has just taken focus.
                val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // SHOW_IMPLICIT marks the request as not forced by the user.
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }
}
