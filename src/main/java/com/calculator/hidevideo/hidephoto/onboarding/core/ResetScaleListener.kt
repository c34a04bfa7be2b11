/*
 * Forces a view's scale to its PopTransition's initialScale when the watched animator ends.
 */
package com.calculator.hidevideo.hidephoto.onboarding.core

import android.animation.Animator
import android.view.View

class ResetScaleListener(
    private val view: View, private val transition: PopTransition
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator?) {}

    /**
     * Android calls this after a cancel too, so the reset happens either way.
     */
    override fun onAnimationEnd(animator: Animator?) {
        view.scaleX = transition.initialScale
        view.scaleY = transition.initialScale
    }

    override fun onAnimationCancel(animator: Animator?) {}

    override fun onAnimationStart(animator: Animator?) {}
}
