/*
 * Moves a view along an animated path, applying each frame's PointF as its translation.
 */
package com.jaltelio.QDReader.ui.view

import android.animation.ValueAnimator
import android.graphics.PointF
import android.view.View

internal class AnimPathUpdateListener(duration: Long, private val view: View) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Animator values must be PointF, otherwise this cast throws.
        val point = animation.animatedValue as PointF
        view.translationX = point.x
        view.translationY = point.y
    }
}
