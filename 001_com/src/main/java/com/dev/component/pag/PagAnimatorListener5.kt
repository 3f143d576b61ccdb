/*
 * Turns four lambdas into an Animator.AnimatorListener, passing each callback's animator unchanged
 * to the matching lambda.
 */
package com.dev.component.pag

import android.animation.Animator

/**
 * Parameters run repeat, end, cancel, start, not the listener's callback order, so positional
 * callers must follow this order.
 */
class PagAnimatorListener5(
    private val repeat: (Animator?) -> Unit,
    private val end: (Animator?) -> Unit,
    private val cancel: (Animator?) -> Unit,
    private val start: (Animator?) -> Unit
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator?) = repeat(animation)
    override fun onAnimationEnd(animation: Animator?) = end(animation)
    override fun onAnimationCancel(animation: Animator?) = cancel(animation)
    override fun onAnimationStart(animation: Animator?) = start(animation)
}
