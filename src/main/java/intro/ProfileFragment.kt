/*
 * Builds the second onboarding page from the shared intro layout, filling its image, title and
 * text with the page-2 resources, and moves the pager on when its next button is tapped.
 */
package intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import applock.hidephoto.fingerprint.lockapps.onboarding2.OnBoardingActivitiy2
import com.hidephoto.fingerprint.applock.R

/**
 * The middle intro page. Its button turns the page.
 */
class ProfileFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_intro_page, container, false)
        view.findViewById<ImageView>(R.id.ivPage).setImageResource(R.drawable.onboarding_page_2)
        view.findViewById<TextView>(R.id.tvPageTitle).setText(R.string.onboarding_title_2)
        view.findViewById<TextView>(R.id.tvPageText).setText(R.string.onboarding_text_2)
        // The cast works only while the fragment is hosted by OnBoardingActivitiy2; under any
        // other activity the click throws ClassCastException, and requireActivity throws if the
        // fragment is detached.
        view.findViewById<View>(R.id.btnIntroNext).setOnClickListener {
            (requireActivity() as OnBoardingActivitiy2).nextPage()
        }
        return view
    }
}
