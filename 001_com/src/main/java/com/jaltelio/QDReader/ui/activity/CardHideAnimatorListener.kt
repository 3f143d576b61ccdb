/*
 * Shows the scroll banner and hides the next banner item's card and badge when the animation this
 * listener is attached to starts. Only the start callback has a body. The other three callbacks do
 * nothing, so nothing is restored when the animation ends or is cancelled. Paired AppMethodBeat.i
 * and AppMethodBeat.o calls with the same id bracket the method body for Matrix tracing.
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

class CardHideAnimatorListener(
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


    /**
     * Runs once before the animation's first frame. The target is the item at currentItem + 1; for
     * example, currentItem 0 targets position 1. SweepLightUpdateListener later sets these same
     * two views back to VISIBLE.
     */
    override fun onAnimationStart(animation: Animator?) {
        AppMethodBeat.i(33603)
        // The banner is looked up by id on every use. If it is not found, the safe calls skip the
        // visibility change and the whole block below.
        activity.findViewById<QDUIScrollBanner>(ViewIds.scrollBanner)?.visibility = View.VISIBLE
        activity.findViewById<QDUIScrollBanner>(ViewIds.scrollBanner)?.let {
            // When getViewByPos returns null for that position, nothing is hidden. The nested let
            // then looks the banner and item up a second time.
            if (it.getViewByPos(it.currentItem + 1) != null){
                activity.findViewById<QDUIScrollBanner>(ViewIds.scrollBanner)?. let {
                    var currentItem = it.getViewByPos(it.currentItem + 1)
                    // INVISIBLE keeps each view's layout space, unlike GONE, so the page does not
                    // reflow. A missing child id leaves that view untouched.
                    currentItem?.findViewById<ConstraintLayout>(R.id.cardContainer)?.visibility = View.INVISIBLE
                    currentItem?.findViewById<FrameLayout>(R.id.badgeLayout)?.visibility = View.INVISIBLE
                }
            }
        }
        AppMethodBeat.o(33603)
    }

    /**
     * Left empty, so views hidden at start stay hidden until other code shows them.
     */
    override fun onAnimationEnd(animation: Animator?) {

    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationRepeat(animation: Animator?) {

    }




}
