/*
 * Registered on the pager, it recomputes the three buttons' visibility on every page selection
 * from the adapter's item count.
 */
package com.calculator.hidevideo.hidephoto.onboarding.feature.onboarding.customView

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import databinding.OnBoardingBinding

/**
 * On the last page start takes the place of next and skip.
 */
class PageChangeListener(private val binding: OnBoardingBinding) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        // With three pages only position 2 is last; the pager needs its adapter before the first
        // selection.
        val last = position == binding.pager.adapter!!.itemCount - 1
        binding.startBtn.visibility = if (last) View.VISIBLE else View.GONE
        binding.nextBtn.visibility = if (last) View.GONE else View.VISIBLE
        // INVISIBLE rather than GONE keeps skip's space, so nearby views do not shift.
        binding.skipBtn.visibility = if (last) View.INVISIBLE else View.VISIBLE
    }
}
