/*
 * Fills a reading PK card from its data bean each time it is invoked. It works out the self user's
 * share of the combined read time and animates the progress bar with it. It then picks which views
 * and strings to show by pkStatus, and for statuses 5 to 7 also by winStatus. User rows are filled
 * through the card's bindUserView. For statuses 5 to 7 an action code is written into actionType,
 * a ref shared with whoever created this action.
 */
package com.jaltelio.QDReader.ui.view.readtime

import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.qd.ui.component.util.DrawableTintHelper
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.DisplayUtil
import com.jaltelio.QDReader.repository.entity.readtime.ReadTimeMainPageEntity.ReadPKBean
import kotlin.jvm.internal.Ref

class BindPKViewAction(
    private val cardView: ReadTimePKCardView,
    private val actionType: Ref.IntRef
) : Function0<Unit> {
    override fun invoke() { 
        // Nothing is bound, not even the send-message click, when the card has no data bean or
        // either user container is missing.
        val bean: ReadPKBean = cardView.dataBean ?: return
        val progressBar: AnimProgressView = cardView.findViewById(R.id.progressView)
        val tvCancel = cardView.findViewById<TextView>(R.id.tvCancel)
        val tvTitleIng = cardView.findViewById<TextView>(R.id.tvTitle)
        val tvDescIng = cardView.findViewById<TextView>(R.id.tvSubTitle)
        val ivResultBg = cardView.findViewById<ImageView>(R.id.ivHeaderBg)
        val tvResult = cardView.findViewById<TextView>(R.id.tvBigTitle)
        val ivVS = cardView.findViewById<ImageView>(R.id.ivVS)
        val leftUserVg: ViewGroup = cardView.selfUserView ?: return
        val rightUserVg: ViewGroup = cardView.opponentUserView ?: return
        val ivSendMsg = cardView.findViewById<View>(R.id.ivSendMsg)
        // The listener is set whatever pkStatus is, but only status 4 makes the icon visible here.
        ivSendMsg.setOnClickListener {
            cardView.openSendMessagePopupWindow(it)
        }
        var progress = 0f

        // Runs only when both user infos are present
        DisplayUtil.safeLet(bean.userInfo, bean.pkUserInfo) { userInfo, 对手 ->
            val selfReadTime: Int = userInfo.readTime / 60
            val opponentReadTime: Int = 对手.readTime / 60

            progress =
                if (selfReadTime == opponentReadTime) {
                    0.5f
                } else {
                    selfReadTime.toFloat() / (selfReadTime + opponentReadTime).toFloat()
                }
            progressBar.setProgress(
                progress,
                DisplayUtil.dp2px(140),
                DisplayUtil.dp2px(14)
            )
            progressBar.startAnimation()

            // Only a ratio below 0.5, where the self user trails, tints the VS icon with
            // R.color.lk. A ratio of 0.5 or more leaves the icon's drawable as it is.
            if (progress < 0.5f) {
                DrawableTintHelper.setTintedDrawable(
                    cardView.context, ivVS,
                    R.drawable.a1s,
                    R.color.lk
                )
            }

            when (bean.pkStatus) {
                // Status 4 hides the result header and the bottom button and shows title and
                // subtitle. The title is built from winScore and parsed as HTML, and the subtitle
                // from minReadTime divided by 60.
                4 -> {
                    ivResultBg.visibility = View.GONE
                    tvResult.visibility = View.GONE
                    cardView.qdButtonBottom.visibility = View.GONE
                    tvTitleIng.visibility = View.VISIBLE
                    tvDescIng.visibility = View.VISIBLE
                    tvTitleIng.text =
                        Html.fromHtml(
                            cardView.context.getString(
                                R.string.axl,
                                bean.winScore
                            )
                        )
                    tvDescIng.text =
                        cardView.context.getString(
                            R.string.axm,
                            bean.minReadTime / 60
                        )
                    cardView.bindUserView(leftUserVg, userInfo)
                    cardView.bindUserView(rightUserVg, 对手, colorRes = R.color.lk)
                    ivSendMsg.visibility = View.VISIBLE
                }
                5, 6, 7 -> {
                    // Statuses 6 and 7 count as cancelled and 5 does not. The flag picks the
                    // result strings and, further down, the button text and actionType.
                    val isCancel = bean.pkStatus != 5
                    ivResultBg.visibility = View.VISIBLE
                    tvResult.visibility = View.VISIBLE
                    tvTitleIng.visibility = View.GONE
                    tvDescIng.visibility = View.GONE
                    cardView.qdButtonBottom.visibility = View.VISIBLE
                    // For winStatus 1 to 3, the left user gets winStatus itself as the third
                    // bindUserView argument. The right user gets its mirror (1 and 2 swap, 3
                    // stays), each with its own color.
                    when (bean.winStatus) {
                        1 -> {
                            ivResultBg.setImageResource(R.drawable.s)
                            tvResult.text =
                                cardView.context.getString(
                                    if (isCancel) R.string.axw else R.string.be0,
                                    bean.winScore
                                )

                            cardView.bindUserView(leftUserVg, userInfo, 1)
                            cardView.bindUserView(rightUserVg, 对手, 2, R.color.j)
                        }
                        2 -> {
                            ivResultBg.setImageResource(R.drawable.r)
                            tvResult.text =
                                cardView.context.getString(R.string.a9x)
                            cardView.bindUserView(leftUserVg, userInfo, 2, R.color.j)
                            cardView.bindUserView(rightUserVg, 对手, 1, R.color.lk)
                            //                                失败
                        }
                        3 -> {
                            //                                平了
                            ivResultBg.setImageResource(R.drawable.s)
                            tvResult.text =
                                cardView.context.getString(
                                    if (isCancel) R.string.axw else R.string.zb,
                                    bean.winScore
                                )

                            cardView.bindUserView(leftUserVg, userInfo, 3)
                            cardView.bindUserView(rightUserVg, 对手, 3, R.color.lk)
                        }
                        else -> {
                            // Any other winStatus hides the result header again and shows the
                            // title with the level name and minReadTime divided by 60, plus
                            // tvCancel. The bottom button stays visible.
                            ivResultBg.visibility = View.GONE
                            tvResult.visibility = View.GONE
                            tvTitleIng.text =
                                cardView.context.getString(
                                    R.string.axr,
                                    bean.readPKLevelName,
                                    bean.minReadTime / 60
                                )

                            cardView.bindUserView(leftUserVg, userInfo, -1, R.color.j)
                            cardView.bindUserView(rightUserVg, 对手, -1, R.color.j)
                            // Re-tints the VS icon with R.color.j, overriding any R.color.lk tint
                            // a ratio below 0.5 applied earlier.
                            DrawableTintHelper.setTintedDrawable(
                                cardView.context,
                                ivVS,
                                R.drawable.a1s,
                                R.color.j
                            )
                            tvTitleIng.visibility = View.VISIBLE
                            tvCancel.visibility = View.VISIBLE
                            // A second setProgress with -1f replaces the ratio set before the when
                            // and restarts the animation.
                            progressBar.setProgress(
                                -1f,
                                DisplayUtil.dp2px(140),
                                DisplayUtil.dp2px(14)
                            )
                            progressBar.startAnimation()
                        }
                    }

                    // Runs after every winStatus branch: cancelled statuses get 3 and status 5
                    // gets 2, and whoever holds the ref can read it after invoke returns.
                    if (isCancel) {
                        cardView.qdButtonBottom.text =
                            cardView.context.getString(R.string.axo)
                        actionType.element = 3
                    } else {
                        cardView.qdButtonBottom.text =
                            cardView.context.getString(R.string.ang)
                        actionType.element = 2
                    }
                }
                else -> {
                    // Any status other than 4 to 7 hides the whole card, and no branch here makes
                    // it visible again.
                    cardView.visibility = View.GONE
                }
            }
        }
    }
}
