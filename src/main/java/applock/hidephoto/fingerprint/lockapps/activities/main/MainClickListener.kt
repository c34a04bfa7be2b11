/*
 * Dispatches a click by kind to one of four screens. Kind 0 applies and stores the chosen
 * language, marks first install as done and moves on to onboarding. Kind 1 starts a media scan of
 * external storage and opens a delete confirmation popup for the recycle bin. Kind 2 finishes
 * onboarding, and any other kind resets a PIN keypad.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.os.Environment
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.core.PreferenceStore
import com.calculator.hidevideo.hidephoto.onboarding.feature.onboarding.OnBoardingActivity
import com.calculator.hidevideo.hidephoto.onboarding.feature.onboarding.customView.OnBoardingView
import com.hidephoto.fingerprint.applock.R
import com.karikari.goodpinkeypad.GoodPinKeyPad

class MainClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = target as LanguageActivity
                val language = activity.selectedLanguage
                val resources = activity.resources
                // The language is applied to the activity's resources first and then saved under
                // LANG_APP, so later launches can read it back.
                LanguageActivity.LocaleUtil.setLocale(language, resources)
                PreferenceStore.getInstance().putString("LANG_APP", activity.selectedLanguage)
                // Storing false here marks first install as complete once a language has been
                // confirmed.
                PreferenceStore.getInstance().putBoolean("IS_FIRST_INSTALL", false)
                activity.startActivity(Intent(activity, OnBoardingActivity::class.java))
                // finish removes the language screen, so pressing Back from onboarding does not
                // return to it.
                activity.finish()
            }
            1 -> {
                val activity = target as RecycleBinActivity
                // The scan is started but not awaited; MediaScanLogListener gets its callback
                // while the popup is already opening.
                MediaScannerConnection.scanFile(
                    activity,
                    arrayOf(Environment.getExternalStorageDirectory().toString()),
                    null,
                    MediaScanLogListener()
                )
                // Confirmation popup for deleting the selected recycle bin items
                val dialog = Dialog(activity)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(true)
                dialog.setContentView(R.layout.popup_confirm_delete)
                // A transparent window background lets only the popup layout's own background
                // show, instead of the default dialog frame.
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val cancelButton: View = dialog.findViewById<CardView>(R.id.tvCancel)
                val okButton: View = dialog.findViewById<CardView>(R.id.tvOK)
                val titleView = dialog.findViewById<TextView>(R.id.tvTitlePopup)
                val messageView = dialog.findViewById<TextView>(R.id.tvMsg)
                val positiveTextView = dialog.findViewById<TextView>(R.id.tvPosButton)
                titleView.text = activity.resources.getString(R.string.delete)
                messageView.text = activity.resources.getString(R.string.msg_delete_in_recycle_bin)
                positiveTextView.text = activity.resources.getString(R.string.delete)
                cancelButton.setOnClickListener(DialogDismissListener(dialog, 0))
                // spanCount is passed as position so that the spanCount check in
                // DeleteConfirmListener passes and the deletion path runs.
                okButton.setOnClickListener(DeleteConfirmListener(activity.spanCount, activity, dialog, 0))
                dialog.show()
            }
            2 -> (target as OnBoardingView).finishOnboarding()
            else -> (target as GoodPinKeyPad).resetKeyPad()
        }
    }
}
