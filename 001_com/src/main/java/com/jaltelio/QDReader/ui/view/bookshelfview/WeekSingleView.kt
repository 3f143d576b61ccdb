/*
 * Draws one day cell of the weekly check-in strip. setData compares the cell's position with
 * today's position to choose the card background, shadow and opacity. It then picks the status
 * text from the day's check-in status and fills the reward preview from the day's reward list. A
 * null record changes no view, and views are looked up by id on every call.
 */
package com.jaltelio.QDReader.ui.view.bookshelfview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.repository.entity.checkin.CheckInWeekInfo
import com.ixlefen.component.imageloader.YWImageLoader

class WeekSingleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Seven string resources indexed by day position, appended to the future-day label. The index
     * must be in 0..6, or the lookup throws.
     */
    private val nums = intArrayOf(
        R.string.cxs,
        R.string.ahl,
        R.string.c3c,
        R.string.cbw,
        R.string.cs4,
        R.string.b9a,
        R.string.c1h
    )

    init {
        LayoutInflater.from(context).inflate(
            R.layout.item_week_check_in,
            this,
            true
        )
    }

    /**
     * The suppression covers the text built by string concatenation below.
     */
    @SuppressLint("SetTextI18n")
    fun setData(info: CheckInWeekInfo?, tInfo: CheckInWeekInfo, index: Int, todayIndex: Int) {
        // With a null record nothing below runs, so whatever a previous call drew stays visible.
        if (info != null) {
            if (index == todayIndex) {
                findViewById<FrameLayout>(ViewIds.bgCard).setBackgroundResource(R.drawable.hw)
            } else {
                findViewById<FrameLayout>(ViewIds.bgCard).setBackgroundResource(R.drawable.hx)
            }

            // outlineAmbientShadowColor needs API 28, and elevation is changed only inside the
            // same check. On older devices the card keeps the elevation given by the layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (index == todayIndex) {
                    findViewById<FrameLayout>(ViewIds.bgCard).elevation = intToPixels(4).toFloat()
                    findViewById<FrameLayout>(ViewIds.bgCard).outlineAmbientShadowColor =
                        ContextCompat.getColor(context, R.color.zm)
                } else {
                    findViewById<FrameLayout>(ViewIds.bgCard).elevation = 0F
                }
            }

            // Position, not date, decides what counts as the future. With todayIndex 2, cells 3 to
            // 6 are dimmed to half opacity and cells 0 to 2 stay at full opacity.
            if (index > todayIndex) {
                alpha = 0.5f
                // 未来日期，没领取
                findViewById<ImageView>(ViewIds.ivGotAward).visibility = View.GONE
                // For example, index 3 appends the text of nums[3] to the prefix string.
                findViewById<TextView>(ViewIds.tvStatus).text = context.getString(R.string.cpk) + context.getString(nums[index])
            } else {
                alpha = 1F
                // Any non-zero status shows the award icon. Status 2 picks one text, and every
                // other non-zero value picks the other.
                if (info.checkInStatus == 0) {
                    // 未领取
                    findViewById<ImageView>(ViewIds.ivGotAward).visibility = View.GONE
                    findViewById<TextView>(ViewIds.tvStatus).text = context.getString(R.string.cq4)
                } else {
                    // 已领取
                    findViewById<ImageView>(ViewIds.ivGotAward).visibility = View.VISIBLE
                    if (info.checkInStatus == 2) {
                        findViewById<TextView>(ViewIds.tvStatus).text = context.getString(R.string.cyu)
                    } else {
                        findViewById<TextView>(ViewIds.tvStatus).text = context.getString(R.string.d05)
                    }
                }
            }

            // 处理奖励信息
            FontHelper.applyFont(findViewById<TextView>(ViewIds.tagAwardCount))
            // The count tag is hidden first and shown again only when a reward reaches the else
            // branch below, so a day without such a reward does not keep an old count.
            findViewById<TextView>(ViewIds.tagAwardCount).visibility = View.GONE

            // A null reward list leaves the experience text and the award image as they were.
            info.rewards?.let { // 每一日的奖励预览

                // Rewards write into the same views, so when several rewards reach the same
                // branch, the last one in the list wins.
                it.forEach reward@{ item ->
                    when (item.type) {
                        2 -> {
                            // 经验值
                            findViewById<TextView>(ViewIds.tvExperience).text = "+" + item.count + item.rewardName
                        }
                        3 -> {
                            // 不处理
                        }
                        else -> {
                            findViewById<TextView>(ViewIds.tagAwardCount).visibility = View.VISIBLE
                            // For example, count 3 gives "x3".
                            findViewById<TextView>(ViewIds.tagAwardCount).text = "x" + item.count

                            // A non-blank image address is loaded from the network. Otherwise a
                            // built-in drawable is chosen by type, and type 1 and any unlisted
                            // type share the same drawable.
                            if (!item.rewardImage.isNullOrBlank()) {
                                YWImageLoader.loadImage(findViewById<ImageView>(ViewIds.ivAward), item.rewardImage)
                            } else {
                                findViewById<ImageView>(ViewIds.ivAward).setImageResource(
                                    when (item.type) {
                                        1 -> R.drawable.ajt
                                        7 -> R.drawable.a7g
                                        8 -> R.drawable.a7h
                                        9 -> R.drawable.ahd
                                        else -> R.drawable.ajt
                                    }
                                )
                            }
                        }
                    } // end when
                }
            }
        }
    }
}
