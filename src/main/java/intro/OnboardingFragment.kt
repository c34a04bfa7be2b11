/*
 * Builds one intro page from a fixed layout, choosing the picture, title and text by the param1
 * argument, and wires its button to the host activity's nextPage.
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
 * An intro page; "param1" picks which (0: the first, 1: the last). Its button turns the page.
 */
class OnboardingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_intro_page, container, false)
        // Only 0 selects the first page; any other value, such as 1 or 2, shows the
        // onboarding_page_3 picture and strings. requireArguments throws when no arguments were
        // set.
        val first = requireArguments().getInt("param1") == 0
        view.findViewById<ImageView>(R.id.ivPage)
            .setImageResource(if (first) R.drawable.onboarding_page_1 else R.drawable.onboarding_page_3)
        view.findViewById<TextView>(R.id.tvPageTitle)
            .setText(if (first) R.string.onboarding_title_1 else R.string.onboarding_title_3)
        view.findViewById<TextView>(R.id.tvPageText)
            .setText(if (first) R.string.onboarding_text_1 else R.string.onboarding_text_3)
        view.findViewById<View>(R.id.btnIntroNext).setOnClickListener {
            (requireActivity() as OnBoardingActivitiy2).nextPage()
        }
        return view
    }
}
