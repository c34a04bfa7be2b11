/*
 * On each focus change, whether gained or lost, posts a kind-5 DispatchRunnable for the activity
 * and edit text to run 200 ms later.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main

import android.app.Activity
import android.view.View
import android.widget.EditText
import app.dispatch.DispatchRunnable

class ActivityFocusListener(private val activity: Activity, private val editText: EditText) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        editText.postDelayed(
            DispatchRunnable(5, activity, editText),
            200
        )
    }
}
