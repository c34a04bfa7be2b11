/*
 * Routes a click by kind: 0 and 1 call onBackPressed on a LanguageActivity or a
 * RecycleBinActivity, and any other kind resets a GoodPinKeyPad.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main

import android.view.KeyEvent
import android.view.View
import com.karikari.goodpinkeypad.GoodPinKeyPad

class BackClickListener(private val target: KeyEvent.Callback, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // kind must match the real type of target, or the cast throws ClassCastException.
        when (kind) {
            0 -> (target as LanguageActivity).onBackPressed()
            1 -> (target as RecycleBinActivity).onBackPressed()
            else -> (target as GoodPinKeyPad).resetKeyPad()
        }
    }
}
