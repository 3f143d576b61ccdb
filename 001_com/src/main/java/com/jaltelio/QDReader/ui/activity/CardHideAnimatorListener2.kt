/*
 * Has the same start behaviour as CardHideAnimatorListener, under its own trace id. It shows the
 * scroll banner, then hides the card container and badge layout of the banner item at currentItem
 * + 1. The difference is that this class looks the item up once and leaves early when it is null.
 * The end, cancel and repeat callbacks do nothing.
 */
package com.jaltelio.QDReader.ui.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.qd.ui.component.widget.banner.QDUIScrollBanner
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.tencent.matrix.trace.core.AppMethodBeat
import com.tencent.qgame.animplayer.AnimView

class CardHideAnimatorListener2(
    val alphaAnimation: ObjectAnimator,
    val badgeAnimator: ObjectAnimator,
    val sweepLightPagView: AnimView?,
    val cardContainer: View?,
    val animatorSet: AnimatorSet,
    val scaleXAnimation: ObjectAnimator,
    val scaleYAnimation: ObjectAnimator,
    val activity: CardTenHitPreviewActivity,
    val rotationHolder: PropertyValuesHolder,
    val scaleXHolder: PropertyValuesHolder,
    val scaleYHolder: PropertyValuesHolder

) : Animator.AnimatorListener {


    override fun onAnimationStart(animation: Animator?) {
        AppMethodBeat.i(34255)
        activity.findViewById<QDUIScrollBanner>(ViewIds.scrollBanner)?.visibility = View.VISIBLE
        activity.findViewById<QDUIScrollBanner>(ViewIds.scrollBanner)?. let {
            // return@let leaves only the lambda. AppMethodBeat.o still runs when no view exists at
            // currentItem + 1.
            var currentItem = it.getViewByPos(it.currentItem + 1) ?: return@let
            // The item is non-null past the early return, so only the child lookups need safe
            // calls. INVISIBLE keeps the layout space.
            currentItem.findViewById<ConstraintLayout>(R.id.cardContainer)?.visibility = View.INVISIBLE
            currentItem.findViewById<FrameLayout>(R.id.badgeLayout)?.visibility = View.INVISIBLE
        }
        AppMethodBeat.o(34255)
    }

    /**
     * No cleanup here; visibility is restored elsewhere, by SweepLightUpdateListener.
     */
    override fun onAnimationEnd(animation: Animator?) {

    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationRepeat(animation: Animator?) {

    }




}
