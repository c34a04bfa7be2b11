/*
 * Closes the given dialog on click; both kind branches call the same dismiss, so kind has no
 * effect.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main

import android.app.Dialog
import android.view.View

class DialogDismissListener(private val dialog: Dialog, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> dialog.dismiss()
            else -> dialog.dismiss()
        }
    }
}
