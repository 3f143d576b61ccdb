/*
 * Listens to a translation animation on the PK card and shows the card's first message template in
 * a popup above the opponent's user view when the animation ends.
 */
package com.jaltelio.QDReader.ui.view.readtime

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.ViewGroup
import com.jaltelio.QDReader.repository.entity.readtime.ReadTimeMainPageEntity
import com.tencent.matrix.trace.core.AppMethodBeat

class StartTranslationAnimListener(
    private val animator: ObjectAnimator,
    private val cardView: ReadTimePKCardView,
    private val userInfo: ReadTimeMainPageEntity.ReadPKBean.UserInfoBean,
    private val viewGroup: ViewGroup
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator?) {
    }

    /**
     * This also runs after a cancelled animation, because Android calls onAnimationEnd after
     * onAnimationCancel.
     */
    override fun onAnimationEnd(animation: Animator?) {
        AppMethodBeat.i(29502)
        // Only the first template is used. A null dataBean, a null list or an empty list means no
        // popup is shown.
        cardView.dataBean?.messageTemplateList?.getOrNull(0)?.let {
            cardView.showMessagePop(cardView.opponentUserView, it.messageContent)
        }
        AppMethodBeat.o(29502)
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }
}
