/*
 * Shows a three-page onboarding pager: it applies a saved app language before inflating the
 * layout, fills a ViewPager with two OnboardingFragment pages around a ProfileFragment, and logs
 * analytics events in onCreate and in each nextPage call. The adapter and pager are lateinit, so
 * nextPage must only run after onCreate has assigned them.
 */
package applock.hidephoto.fingerprint.lockapps.onboarding2

import android.os.Bundle
import android.util.Log
import androidx.viewpager.widget.ViewPager
import androidx.appcompat.app.AppCompatActivity
import intro.OnboardingFragment
import intro.OnboardingPagerAdapter
import intro.PageChangeListener
import intro.ProfileFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.hidephoto.fingerprint.applock.R
import app.core.PreferenceStore
import java.util.Locale

class OnBoardingActivitiy2 : AppCompatActivity() {
    lateinit var adapter: OnboardingPagerAdapter
    lateinit var viewPager: ViewPager

    fun nextPage(){
        if(viewPager.currentItem <adapter.fragments.size){
            viewPager.currentItem++
        }
        // The event is logged whether or not the guard above let the page move.
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        mFirebaseAnalytics.logEvent("intro_page_e2_nextAction", null)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val languageToLoad = PreferenceStore.getInstance().preferences.getString("LANG_APP", "")
        val resources = resources
        Log.d("XXXXXX", "setLocale: $languageToLoad")
        // A missing or empty stored language keeps the device locale. Otherwise the locale is
        // switched before setContentView, so the layout inflates with that language's strings.
        if (languageToLoad != null && languageToLoad != "") {
            val locale = Locale(languageToLoad)
            Locale.setDefault(locale)
            val dm = resources.displayMetrics
            val config = resources.configuration
            config.locale = locale
            resources.updateConfiguration(config, dm)
        }
        setContentView(R.layout.onboarding_activity)
        viewPager = findViewById(R.id.slider)
        adapter = OnboardingPagerAdapter(supportFragmentManager)
        // The order of addFragment calls sets the page order, and "param1" (0 here, 1 on the third
        // page) tells the two OnboardingFragment instances apart.
        adapter.addFragment(OnboardingFragment().apply { arguments = Bundle().apply { putInt("param1", 0)} }, "Home")
        adapter.addFragment(ProfileFragment(), "Profile")
        adapter.addFragment(OnboardingFragment().apply { arguments = Bundle().apply { putInt("param1", 1) } }, "Home")

        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(PageChangeListener(this, 0))

        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        mFirebaseAnalytics.logEvent("intro_page_e2_onCreate", null)
    }
}
