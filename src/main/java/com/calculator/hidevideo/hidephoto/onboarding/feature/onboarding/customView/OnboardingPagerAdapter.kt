/*
 * Feeds ViewPager2 from a fixed table of resource ids, so the page count is the table's size and
 * every page reuses the item_onboarding_page layout.
 */
package com.calculator.hidevideo.hidephoto.onboarding.feature.onboarding.customView

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hidephoto.fingerprint.applock.R

/**
 * The onboarding pages for OnBoardingView's ViewPager2: a picture, a title and a line of text each.
 */
class OnboardingPagerAdapter : RecyclerView.Adapter<OnboardingPagerAdapter.PageHolder>() {

    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.ivPage)
        val title: TextView = view.findViewById(R.id.tvPageTitle)
        val text: TextView = view.findViewById(R.id.tvPageText)
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the item itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_onboarding_page, parent, false))

    override fun getItemCount(): Int = PAGES.size

    /**
     * setText with an Int takes a string resource id, so indexes 1 and 2 must be strings; position
     * 1 shows the second row, onboarding_page_2 with its title and text.
     */
    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val page = PAGES[position]
        holder.image.setImageResource(page[0])
        holder.title.setText(page[1])
        holder.text.setText(page[2])
    }

    /**
     * Adding a page means adding one row of three ids; getItemCount follows on its own.
     */
    companion object {
        // picture, title, text
        val PAGES = arrayOf(
            intArrayOf(R.drawable.onboarding_page_1, R.string.onboarding_title_1, R.string.onboarding_text_1),
            intArrayOf(R.drawable.onboarding_page_2, R.string.onboarding_title_2, R.string.onboarding_text_2),
            intArrayOf(R.drawable.onboarding_page_3, R.string.onboarding_title_3, R.string.onboarding_text_3)
        )
    }
}
