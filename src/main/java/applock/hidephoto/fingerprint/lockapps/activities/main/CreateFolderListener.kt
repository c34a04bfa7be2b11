/*
 * Creates a folder under the photo data directory from the name typed in a dialog, then adds it to
 * the vault's item list. An empty name does nothing and leaves the dialog open. A name that
 * already exists shows a toast and closes the dialog. Otherwise the folder is made and added as an
 * Item, the list is re-sorted and the adapter refreshed, and then the dialog closes.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main

import android.app.Dialog
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast
import app.core.FileUtils
import applock.hidephoto.fingerprint.lockapps.model.Item
import com.hidephoto.fingerprint.applock.R
import java.io.File
import java.util.Collections

class CreateFolderListener(private val nameInput: EditText, private val activity: VaultActivity, private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(view: View) {
        if (nameInput.text.toString() != "") {
            // The typed text is used unchanged as the child name; it is not trimmed.
            val tempMyFile = File(FileUtils.getPhotoDataFile(), nameInput.text.toString())
            if (tempMyFile.exists()) {
                Toast.makeText(activity, activity.resources.getString(R.string.exist), Toast.LENGTH_SHORT).show()
            } else {
                // A mkdir failure is only logged, not thrown; the isDirectory check below decides
                // what happens next.
                if (!tempMyFile.exists()) {
                    try {
                        if (tempMyFile.mkdir()) {
                            Log.d(activity.TAG, "Directory created")
                        } else {
                            Log.d(activity.TAG, "Directory is not created")
                        }
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
                // A name that makes no folder leaves the dialog open, as an empty one does.
                if (!tempMyFile.isDirectory) return
                Log.d(activity.TAG, "Directory created ...")
                (activity.items as ArrayList<Item>).add(
                    Item(
                        R.drawable.ic_add,
                        tempMyFile.name,
                        0,
                        1,
                        tempMyFile.absolutePath,
                        tempMyFile.lastModified()
                    )
                )
                // Sorting uses the natural order of Item, so the new folder lands in its sorted
                // place rather than at the end.
                Collections.sort(activity.items)
                activity.itemAdapter!!.notifyDataSetChanged()
            }
            dialog.dismiss()
        }
    }
}
