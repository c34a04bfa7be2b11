/*
 * Handles a select-all checkbox click, with kind deciding which screen target is cast to. On the
 * recycle bin and vault screens, selectAllState (0 or 1) decides whether every entry becomes
 * selected or cleared. The checkbox image and the flag then flip together, so the next click does
 * the opposite. Any other kind finishes onboarding instead.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main

import android.view.KeyEvent
import android.view.View
import com.calculator.hidevideo.hidephoto.onboarding.feature.onboarding.customView.OnBoardingView
import com.hidephoto.fingerprint.applock.R

class CheckClickListener(private val target: KeyEvent.Callback, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // kind must match the real type of target, or the cast throws.
        when (kind) {
            0 -> {
                val activity = target as RecycleBinActivity
                // Toggles selection of all items
                if (activity.selectAllState == 0) {
                    activity.adapter!!.setAllSelected(true)
                    activity.binding!!.imgSelectAll.setImageResource(R.drawable.cb_check)
                    activity.selectAllState = 1
                } else {
                    activity.adapter!!.setAllSelected(false)
                    activity.binding!!.imgSelectAll.setImageResource(R.drawable.cb_uncheck)
                    activity.selectAllState = 0
                }
            }
            1 -> {
                val activity = target as VaultActivity
                // Example: with state 0 in folder mode, all folders become selected, cb_check is
                // shown and 1 is stored, while the item grid's selection is left as it was.
                if (activity.selectAllState == 0) {
                    // currentMode 0 means the item grid, anything else the folder grid. Only that
                    // one adapter is toggled, while the single state flag is shared by both.
                    if (activity.currentMode == 0) {
                        activity.itemAdapter!!.setAllSelected(true)
                    } else {
                        activity.folderAdapter!!.setAllSelected(true)
                    }
                    activity.binding!!.imgSelectAll.setImageResource(R.drawable.cb_check)
                    activity.selectAllState = 1
                } else {
                    if (activity.currentMode == 0) {
                        activity.itemAdapter!!.setAllSelected(false)
                    } else {
                        activity.folderAdapter!!.setAllSelected(false)
                    }
                    activity.binding!!.imgSelectAll.setImageResource(R.drawable.cb_uncheck)
                    activity.selectAllState = 0
                }
            }
            else -> (target as OnBoardingView).finishOnboarding()
        }
    }
}
