package com.calculator.hidevideo.hidephoto.onboarding.feature.onboarding.customView

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import applock.hidephoto.fingerprint.lockapps.activities.lock.GestureSelfUnlockActivity
import applock.hidephoto.fingerprint.lockapps.activities.pwd.CreatePwdActivity
import com.google.android.material.button.MaterialButton
import com.hidephoto.fingerprint.applock.R
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator
import android.content.SharedPreferences
import databinding.OnBoardingBinding
import common.ViewFinder
import app.core.PreferenceStore

/**
 * Onboarding feature handler
 */
class OnBoardingView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0, 0) {

    // holds the number of onboarding pages
    private val pageCount: Lazy<Int> = lazy { OnboardingPagerAdapter.PAGES.size }
    /**
     * Assigned at the end of init. Only finishOnboarding reads it, and that runs on a tap after
     * construction has finished.
     */
    private val preferences: SharedPreferences

    init {

        // inflate our view
        val view = LayoutInflater.from(context).inflate(R.layout.onboarding_view, this, false)
        // add our view
        addView(view)

        // find our views
        val nextBtn = ViewFinder.findChildViewById(R.id.nextBtn, view) as TextView?
        val pageIndicator = ViewFinder.findChildViewById(R.id.page_indicator, view) as WormDotsIndicator?
        val skipBtn = ViewFinder.findChildViewById(R.id.skipBtn, view) as MaterialButton?
        val vPager = ViewFinder.findChildViewById(R.id.slider, view) as ViewPager2?
        val startBtn = ViewFinder.findChildViewById(R.id.startBtn, view) as TextView?

        if (nextBtn == null || pageIndicator == null || skipBtn == null || vPager == null || startBtn == null) {

            // Reports only the first missing view in lookup order, even if several are absent.
            val missingId: Int = when {
                nextBtn == null -> R.id.nextBtn
                pageIndicator == null -> R.id.page_indicator
                skipBtn == null -> R.id.skipBtn
                vPager == null -> R.id.slider
                else -> R.id.startBtn
            }

            // Resolving the ID to its full resource name lets the exception name the layout view.
            val missingIdName: String = view.resources.getResourceName(missingId)

            throw NullPointerException("Missing required view with ID: $missingIdName")
        }

        // Reached only when every lookup succeeded, so the binding always gets non-null views.
        val binding = OnBoardingBinding(
            view as ConstraintLayout,
            nextBtn,
            pageIndicator,
            skipBtn,
            vPager,
            startBtn
        )


        setUpSlider(binding)

        nextBtn.setOnClickListener {
            // The last index is the page count minus one. With three pages, a tap on index 2
            // finishes onboarding, and any other tap advances one page.
            binding.pager.currentItem.let { position ->
                if (position == getNumberOfPages() - 1) {
                    finishOnboarding()
                } else {
                    binding.pager.currentItem = position + 1
                }

            }

        }


        // Skip and start end onboarding the same way as a tap on the last page.
        skipBtn.setOnClickListener {
            finishOnboarding()
        }

        startBtn.setOnClickListener {
            finishOnboarding()
        }

        // initialize our preference
        preferences = PreferenceStore.getInstance().preferences

    }


    /**
     * @return the number of pages our adapter holds
     */
    private fun getNumberOfPages(): Int = pageCount.value

    /**
     * Connects up the slider viewpager with the indicator i.e the dots that display
     * to reflect the current page the user is on
     */
    private fun setUpSlider(binding: OnBoardingBinding) {
        // access our pager and setup the adapter
        binding.pager.let {
            // add our adapter
            it.adapter = OnboardingPagerAdapter()

            // add a page listener
            it.registerOnPageChangeCallback(PageChangeListener(binding))
        }


        // access our indicator and attach it to the pager
        // so the user has a visual cue on what page they are on
        binding.pageIndicator.let {
            it.attachTo(binding.pager)

        }

    }


    /**
     * set a marker in our preferences
     * about the user navigating our app for the very first time,
     * then open the next screen and close this one
     */
    @SuppressLint("ApplySharedPref")
    fun finishOnboarding() {

        // update when launching for the very first time
        val editor = preferences.edit()
        // commit() writes synchronously, so the flag is stored before this activity is finished
        // below.
        editor.putBoolean("IS_FIRST_TIME_LAUNCH", false)
        editor.commit()

        // With no stored value, the user goes to create a password. Only an explicit false opens
        // the gesture unlock screen.
        if (PreferenceStore.getInstance().preferences.getBoolean("is_lock", true)) {
            // Both branches and the final finish() cast the context, so this view must be hosted
            // with an Activity context or a ClassCastException is thrown.
            val intent = Intent(context, CreatePwdActivity::class.java)
            (this.context as Activity).startActivity(intent)
        } else {
            val intent = Intent(context, GestureSelfUnlockActivity::class.java)
            intent.putExtra("lock_package_name", "com.hidephoto.fingerprint.applock")
            intent.putExtra("lock_from", "lock_from_lock_main_activity")

            (context as Activity).startActivity(intent)
        }
        (context as Activity).finish()
    }

    companion object {
        const val DEFAULT_PAGE_INDEX = 0
    }

}
