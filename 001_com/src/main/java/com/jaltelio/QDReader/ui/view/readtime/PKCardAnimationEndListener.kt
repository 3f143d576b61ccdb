/*
 * Once the card animation ends, shows the first message template from the card's data as a popup
 * on the opponent user view; the start, repeat and cancel callbacks do nothing.
 */
package com.jaltelio.QDReader.ui.view.readtime

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.ViewGroup
import com.jaltelio.QDReader.repository.entity.readtime.ReadTimeMainPageEntity

class PKCardAnimationEndListener(private val animator: ObjectAnimator, private val cardView: ReadTimePKCardView,
                                 private val userInfo: ReadTimeMainPageEntity.ReadPKBean.UserInfoBean,
                                 private val group: ViewGroup) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        // No popup appears when dataBean or messageTemplateList is null or the list is empty,
        // since getOrNull(0) then yields null.
        cardView.dataBean?.messageTemplateList?.getOrNull(0)?.let { message ->
            //弹出TIP
            cardView.showMessagePop(cardView.opponentUserView, message.messageContent)
        }
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }

}
