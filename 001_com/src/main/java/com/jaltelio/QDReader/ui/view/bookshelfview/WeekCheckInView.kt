/*
 * Renders one week of check-in data. On construction it inflates a layout and collects the seven
 * day cells in order. setData then fills the weekly reward banner and gives each cell its day
 * record. The banner state comes from two status fields. setData also finds today's position by
 * matching check-in dates and passes that index to every cell, so each cell can compare its own
 * position against it. Taps on the reward button are forwarded to rewardClickListener.
 */
package com.jaltelio.QDReader.ui.view.bookshelfview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.repository.entity.checkin.CheckInWeekData

class WeekCheckInView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * This is read only when the reward button is tapped, so it can be assigned before or after
     * setData. If it is null, a tap does nothing.
     */
    var rewardClickListener: (() -> Unit)? = null
    /**
     * Holds the seven day cells in display order, so cell i shows entry i of
     * checkInDetailOfCurrentWeek. It must hold seven entries, because setData indexes 0..6 without
     * checking the size.
     */
    var viewLists = mutableListOf<WeekSingleView>()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_checkin_week_detail, this, true)
        viewLists.clear()
        viewLists.add(findViewById(ViewIds.day1))
        viewLists.add(findViewById(ViewIds.day2))
        viewLists.add(findViewById(ViewIds.day3))
        viewLists.add(findViewById(ViewIds.day4))
        viewLists.add(findViewById(ViewIds.day5))
        viewLists.add(findViewById(ViewIds.day6))
        viewLists.add(findViewById(ViewIds.day7))
    }

    fun setData(data: CheckInWeekData) {
        val tvGiftAward = findViewById<TextView>(ViewIds.tvGiftAward)
        tvGiftAward.text = data.weekVideoRewardDesc

        // A zero in either status selects the claim-button branch. For example, statuses 1 and 0
        // show the button and hide the status label and icon.
        when (data.weekRewardStatus != 0 && data.weekVideoRewardStatus != 0) {
            true -> {
                // When both statuses are 1, the award area is at full opacity and the status icon
                // is shown. Any other non-zero pair, such as 1 and 2, dims the area to half
                // opacity and hides the icon.
                when (data.weekRewardStatus == 1 && data.weekVideoRewardStatus == 1) {
                    true -> {
                        findViewById<ViewGroup>(ViewIds.award).alpha = 1f

                        findViewById<QDUIButton>(ViewIds.btnReward).visibility = View.GONE
                        findViewById<View>(ViewIds.bgStatus).visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.tvAwardStatus).visibility = View.VISIBLE
                        findViewById<ImageView>(ViewIds.ivAwardStatus).visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.tvAwardStatus).text = context.getString(R.string.czj)
                    }
                    false -> {
                        findViewById<ViewGroup>(ViewIds.award).alpha = 0.5f

                        findViewById<QDUIButton>(ViewIds.btnReward).visibility = View.GONE
                        findViewById<View>(ViewIds.bgStatus).visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.tvAwardStatus).visibility = View.VISIBLE
                        findViewById<ImageView>(ViewIds.ivAwardStatus).visibility = View.GONE
                        findViewById<TextView>(ViewIds.tvAwardStatus).text = context.getString(R.string.br3)
                    }
                }
            }
            false -> {
                findViewById<ViewGroup>(ViewIds.award).alpha = 1f

                findViewById<QDUIButton>(ViewIds.btnReward).visibility = View.VISIBLE
                findViewById<View>(ViewIds.bgStatus).visibility = View.GONE
                findViewById<TextView>(ViewIds.tvAwardStatus).visibility = View.GONE
                findViewById<ImageView>(ViewIds.ivAwardStatus).visibility = View.GONE
            }
        }

        // Each setData call sets a new listener that replaces the previous one.
        findViewById<QDUIButton>(ViewIds.btnReward).setOnClickListener {
            rewardClickListener?.invoke()
        }

        // Stays 0 when no entry matches today's date, so cells then treat position 0 as today and
        // every later position as future.
        var todayIndex = 0
        for (i in 0..6) {
            // The size check covers a week list shorter than seven entries, and the first matching
            // date wins.
            if (i < data.checkInDetailOfCurrentWeek.size &&
                (data.checkInDetailOfCurrentWeek[i]).checkInDate == data.todayCheckInDetail.checkInDate
            ) {
                todayIndex = i
                break
            }
        }

        (0..6).forEach {
            if (it < data.checkInDetailOfCurrentWeek.size) {
                viewLists[it].setData(data.checkInDetailOfCurrentWeek[it], data.todayCheckInDetail, it, todayIndex)
            } else {
                viewLists[it].setData(null, data.todayCheckInDetail, it, todayIndex)
            }
        }
    }
}
