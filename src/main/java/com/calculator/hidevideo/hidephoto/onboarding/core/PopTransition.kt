/*
 * Animates views in and out of a transition scene by scaling both axes together. Appearing views
 * start at initialScale and grow to targetScale. Disappearing views shrink to initialScale, and
 * ResetScaleListener then holds that scale once the animation ends. Both scales come from the
 * PopTransition XML attributes read at construction.
 */
package com.calculator.hidevideo.hidephoto.onboarding.core

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.TargetApi
import android.content.Context
import android.transition.TransitionValues
import android.transition.Visibility
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.hidephoto.fingerprint.applock.R

@TargetApi(21)
class PopTransition(context: Context, attrs: AttributeSet) : Visibility(context, attrs) {
    val initialScale: Float
    var targetScale: Float = 1f

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.PopTransition)
        // Without the attribute, views appear from scale 0 and disappear down to 0, while
        // targetScale falls back to 1, which is full size.
        initialScale = array.getFloat(R.styleable.PopTransition_initialScale, 0f)
        targetScale = array.getFloat(R.styleable.PopTransition_targetScale, 1f)

        array.recycle()
    }

    override fun onAppear(
        sceneRoot: ViewGroup, view: View, startValues: TransitionValues, endValues: TransitionValues
    ): Animator {
        // This is set first because each PropertyValuesHolder below holds only an end value, so
        // the animator starts from the scale set here, for example 0 up to 1.
        view.scaleX = initialScale
        view.scaleY = initialScale

        return ObjectAnimator.ofPropertyValuesHolder(
            view, PropertyValuesHolder.ofFloat(View.SCALE_X, targetScale),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, targetScale)
        )
    }

    override fun onDisappear(
        sceneRoot: ViewGroup, view: View, startValues: TransitionValues, endValues: TransitionValues
    ): Animator? {
        // Shrinks from the view's current scale back to initialScale, where the listener leaves it.
        return ObjectAnimator.ofPropertyValuesHolder(
            view, PropertyValuesHolder.ofFloat(View.SCALE_X, initialScale),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, initialScale)
        ).apply {
            addListener(ResetScaleListener(view, this@PopTransition))
        }
    }
}
