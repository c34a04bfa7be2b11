/*
 * Hosts the onboarding as a single view built in code with no attribute set, so no layout file is
 * inflated; the activity itself keeps no state.
 */
package com.calculator.hidevideo.hidephoto.onboarding.feature.onboarding

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calculator.hidevideo.hidephoto.onboarding.feature.onboarding.customView.OnBoardingView

/**
 * Shows the onboarding pages; OnBoardingView opens the next screen when they are done.
 */
class OnBoardingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(OnBoardingView(this, null))
    }
}
