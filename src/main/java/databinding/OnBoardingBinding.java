/*
 * Holds the onboarding view's pager, dots indicator and three buttons; it has no inflate method,
 * so its owner finds the views and passes them in.
 */
package databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

/**
 * The views of onboarding_view, found by OnBoardingView.
 */
public final class OnBoardingBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView nextBtn;
    public final WormDotsIndicator pageIndicator;
    public final MaterialButton skipBtn;
    public final ViewPager2 pager;
    public final TextView startBtn;

    /**
     * The constructor stores the views as given and checks nothing, so a null here fails only when
     * that field is used.
     */
    public OnBoardingBinding(ConstraintLayout rootView, TextView nextBtn, WormDotsIndicator pageIndicator,
                             MaterialButton skipBtn, ViewPager2 pager, TextView startBtn) {
        this.rootView = rootView;
        this.nextBtn = nextBtn;
        this.pageIndicator = pageIndicator;
        this.skipBtn = skipBtn;
        this.pager = pager;
        this.startBtn = startBtn;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
