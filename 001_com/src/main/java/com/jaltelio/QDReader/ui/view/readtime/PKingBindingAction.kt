/*
 * Binds the PK state of the owning card's dataBean onto its views when invoked. It looks up the
 * card's views, wires the message icon, derives a progress ratio from both players' read times and
 * animates the bar. It then switches on pkStatus and winStatus to show either the in-progress
 * header or a result header, and binds both user views. For finished states it writes the bottom
 * button's action code into the shared actionType reference, so the caller holding that Ref sees
 * the value after invoke returns. For an unknown status it hides the whole card.
 */
package com.jaltelio.QDReader.ui.view.readtime

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qd.ui.component.util.DrawableTintHelper
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.ifBothNotNull
import com.jaltelio.QDReader.core.util.intToPixels
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.jvm.internal.Ref

/**
 * actionType is a mutable Int holder shared with whoever created this action. invoke writes 3 or 2
 * to it only for pkStatus 5, 6 or 7 and leaves it untouched otherwise.
 */
internal class PKingBindingAction(private val owner: ReadTimePKCardView, private val actionType: Ref.IntRef) : () -> Unit{
    override fun invoke() {
        AppMethodBeat.i(29363)
        // With a null dataBean nothing is bound at all, not even the message icon listener.
        owner.dataBean?.run {
            val progressBar = owner.findViewById<AnimProgressView>(R.id.progressView)
            val tvCancel = owner.findViewById<TextView>(R.id.tvCancel)
            val tvTitleIng = owner.findViewById<TextView>(R.id.tvTitle)
            val tvDescIng = owner.findViewById<TextView>(R.id.tvSubTitle)
            val ivResultBg = owner.findViewById<ImageView>(R.id.ivHeaderBg)
            val tvResult = owner.findViewById<TextView>(R.id.tvBigTitle)
            val ivVS = owner.findViewById<ImageView>(R.id.ivVS)
            val leftUserVg = owner.selfUserView
            val rightUserVg = owner.opponentUserView
            val vSendMessage = owner.findViewById<View>(R.id.ivSendMsg)

            // 点击最上角留言图标
            vSendMessage.setOnClickListener {
                AppMethodBeat.i(29389)
                owner.openSendMessagePopupWindow(it)
                AppClickTracker.trackView(it)
                AppMethodBeat.o(29389)
            }
            var progress = 0f
            ifBothNotNull(userInfo, pkUserInfo){ userInfo, pkUserInfo ->
                AppMethodBeat.i(29461)
                AppMethodBeat.i(29529)
                // 先跑进度条
                val selfUserReadTime = userInfo.readTime/60
                val rivalUserReadTime = pkUserInfo.readTime/60
                // Equal values, including both being zero, give 0.5, which also keeps the division
                // below from becoming 0/0.
                progress = if (selfUserReadTime == rivalUserReadTime) {
                    .5f
                } else {
                    selfUserReadTime.toFloat()/(selfUserReadTime+rivalUserReadTime)
                }
                progressBar.setProgress(progress, intToPixels(140), intToPixels(14))
                progressBar.startAnimation()
                // When the user is behind, the VS icon is tinted R.color.op, the same colour used
                // for the opponent's view.
                if(progress < .5f) {
                    DrawableTintHelper.setTintedDrawable(owner.context, ivVS, R.drawable.vector_vs, R.color.op)
                }

                when (pkStatus) {
                    // 进行中
                    4 -> {
                        ivResultBg.visibility = View.GONE
                        tvResult.visibility = View.GONE
                        owner.qdButtonBottom.visibility = View.GONE
                        tvTitleIng.visibility = View.VISIBLE
                        tvDescIng.visibility = View.VISIBLE
                        tvTitleIng.text = Html.fromHtml(owner.context.getString(R.string.bm6, winScore))
                        tvDescIng.text = owner.context.getString(R.string.bm7, minReadTime / 60)
                        owner.bindUserView(leftUserVg, userInfo)
                        owner.bindUserView(rightUserVg, pkUserInfo, colorRes = R.color.op)
                        vSendMessage.visibility = View.VISIBLE
                    }
                    5, 6, 7 -> {
                        // 我出战或者没出战
                        val isJoined = pkStatus != 5
                        ivResultBg.visibility = View.VISIBLE
                        tvResult.visibility = View.VISIBLE

                        tvTitleIng.visibility = View.GONE
                        tvDescIng.visibility = View.GONE
                        owner.qdButtonBottom.visibility = View.VISIBLE
                        when (winStatus) {
                            // 胜利
                            1 -> {
                                ivResultBg.setImageResource(R.drawable.vector_pk_win_bg)
                                tvResult.text = owner.context.getString(if (isJoined) R.string.bmg else R.string.c7v, winScore)
                                owner.bindUserView(leftUserVg, userInfo, 1)
                                owner.bindUserView(rightUserVg, pkUserInfo, 2, R.color.a24)
                            }
                            // 失败
                            2 -> {
                                ivResultBg.setImageResource(R.drawable.vector_pk_lose_bg)
                                tvResult.text = owner.context.getString(R.string.ap3)
                                owner.bindUserView(leftUserVg, userInfo, 2, colorRes = R.color.a24)
                                owner.bindUserView(rightUserVg, pkUserInfo, 1, R.color.op)
                            }
                            // 平局
                            3 -> {
                                ivResultBg.setImageResource(R.drawable.vector_pk_win_bg)
                                tvResult.text = owner.context.getString(if (isJoined) R.string.bmg else R.string.aag, winScore)
                                owner.bindUserView(leftUserVg, userInfo, 3)
                                owner.bindUserView(rightUserVg, pkUserInfo, 3, colorRes = R.color.op)
                            }
                            else -> {
                                // 未出结果
                                ivResultBg.visibility = View.GONE
                                tvResult.visibility = View.GONE
                                tvTitleIng.text = owner.context.getString(R.string.bmb, readPKLevelName, minReadTime / 60)
                                tvTitleIng.visibility = View.VISIBLE
                                owner.bindUserView(leftUserVg, userInfo, -1, colorRes = R.color.a24)
                                owner.bindUserView(rightUserVg, pkUserInfo, -1, colorRes = R.color.a24)
                                DrawableTintHelper.setTintedDrawable(owner.context, ivVS, R.drawable.vector_vs, R.color.a24)
                                tvCancel.visibility = View.VISIBLE
                                progressBar.setProgress(-1f, intToPixels(140), intToPixels(14))
                                progressBar.startAnimation()
                            }
                        }
                        // Joined gives action code 3 and text bm9; not joined gives 2 and text
                        // b8u. The code is written whatever winStatus was.
                        actionType.element = if(isJoined) {
                            owner.qdButtonBottom.text = owner.context.getString(R.string.bm9)
                            3
                        } else {
                            owner.qdButtonBottom.text = owner.context.getString(R.string.b8u)
                            2
                        }
                    }
                    else -> {
                        // An unknown pkStatus hides the whole card view.
                        owner.visibility = View.GONE
                    }
                }
                AppMethodBeat.o(29529)
                AppMethodBeat.o(29461)
            }
        }
        AppMethodBeat.o(29363)
    }
}
