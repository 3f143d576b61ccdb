/*
 * Makes the given view invisible whether its animation finishes or is cancelled, so an interrupted
 * run never leaves it showing.
 */
package com.jaltelio.QDReader.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideOnAnimationEndListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator?) {
        view.visibility = View.INVISIBLE
    }

    override fun onAnimationEnd(animation: Animator?) {
        view.visibility = View.INVISIBLE
    }
}
