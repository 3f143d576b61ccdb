/*
 * An animator listener whose four callbacks all do nothing, so attaching it changes no behaviour.
 */
package com.jaltelio.QDReader.ui.activity

import android.animation.Animator

class CardTenHitPreviewAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }
}
