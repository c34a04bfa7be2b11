/*
 * Logs an analytics event each time the onboarding pager settles on a page, naming the event after
 * the page index, so page 0 gives intro_page_e2_page_0. Only kind 0 logs anything, and scrolling
 * and scroll-state changes are ignored.
 */
package intro

import androidx.viewpager.widget.ViewPager
import applock.hidephoto.fingerprint.lockapps.onboarding2.OnBoardingActivitiy2
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Page listener of the intro pager; kind 0 logs each page shown.
 */
class PageChangeListener(private val activity: OnBoardingActivitiy2, private val kind: Int) :
    ViewPager.OnPageChangeListener {

    override fun onPageSelected(position: Int) {
        when (kind) {
            0 -> FirebaseAnalytics.getInstance(activity).logEvent("intro_page_e2_page_$position", null)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
