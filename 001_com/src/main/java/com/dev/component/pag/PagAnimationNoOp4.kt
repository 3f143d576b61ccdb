/*
 * Function object that takes a nullable Animator and ignores it.
 */
package com.dev.component.pag

import android.animation.Animator

object PagAnimationNoOp4 : (Animator?) -> Unit {
    override fun invoke(animator: Animator?) = Unit
}
