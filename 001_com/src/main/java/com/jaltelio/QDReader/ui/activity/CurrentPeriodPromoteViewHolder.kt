/*
 * Fills one recycler row from an AuthorRecommendDetail. It first resets the remind bar, then uses
 * the status value to decide which time and remind bars are shown. Next it writes the exposure,
 * click and rate figures, and finally sets the begin, end, target and way descriptions. Every
 * bar's text is reassigned on each bind, including with empty strings, so a recycled row never
 * shows values left over from an earlier item. The exposure figures arrive through a callback,
 * while the other figures are set directly.
 */
package com.jaltelio.QDReader.ui.activity

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.ColorUtil
import com.qd.ui.component.widget.title.QDUITitleTileView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.newbook.AuthorRecommendDetail
import com.tencent.matrix.trace.core.AppMethodBeat
import java.util.Date
import kotlinx.android.extensions.LayoutContainer

/**
 * Views are looked up by id on each access through containerView rather than cached in fields.
 */
class CurrentPeriodPromoteViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {
    fun bindData(detail: AuthorRecommendDetail) {
        AppMethodBeat.i(32664)
        // Hidden first because rows are reused, and only status 4 or 5 turns the bar back on
        // below.
        containerView.findViewById<QDUITitleTileView>(ViewIds.remindBar).visibility = View.GONE
        when (detail.status) {
            0 -> {
                // With status 0 both time bars are hidden, but their descriptions are still
                // written further down, just not visible.
                containerView.findViewById<QDUITitleTileView>(ViewIds.beginTimeBar).visibility = View.GONE
                containerView.findViewById<QDUITitleTileView>(ViewIds.endTimeBar).visibility = View.GONE
            }
            else -> {
                containerView.findViewById<QDUITitleTileView>(ViewIds.beginTimeBar).visibility = View.VISIBLE
                containerView.findViewById<QDUITitleTileView>(ViewIds.endTimeBar).visibility = View.VISIBLE
                // Statuses 4 and 5 share the same background, icon and colours and differ only in
                // the title string.
                if (detail.status == 4 || detail.status == 5) {
                    containerView.findViewById<QDUITitleTileView>(ViewIds.remindBar).visibility = View.VISIBLE
                    containerView.findViewById<QDUITitleTileView>(ViewIds.remindBar)
                        .setBackgroundResource(R.color.u5)
                    containerView.findViewById<QDUITitleTileView>(ViewIds.remindBar)
                        .setLeftIcon(ContextCompat.getDrawable(itemView.context, R.drawable.vector_jubao))
                    containerView.findViewById<QDUITitleTileView>(ViewIds.remindBar)
                        .setLeftIconTint(ColorUtil.getThemeColor(R.color.zm))
                    containerView.findViewById<QDUITitleTileView>(ViewIds.remindBar)
                        .setLeftTitleColor(ColorUtil.getThemeColor(R.color.zm))
                    if (detail.status == 4) {
                        containerView.findViewById<QDUITitleTileView>(ViewIds.remindBar)
                            .setLeftTitle(getStringById(R.string.ch5))
                    } else {
                        containerView.findViewById<QDUITitleTileView>(ViewIds.remindBar)
                            .setLeftTitle(getStringById(R.string.ch6))
                    }
                }
            }
        }

        applyFont(
            containerView.findViewById<TextView>(ViewIds.tvExpose),
            containerView.findViewById<TextView>(ViewIds.tvClickCount),
            containerView.findViewById<TextView>(ViewIds.tvClickRate),
            containerView.findViewById<TextView>(ViewIds.tvReadRate)
        )

        // The formatter hands back the number and its unit as two separate strings, which go into
        // tvExpose and tvExposeUnit.
        NumberFormatter.formatWithCallback(detail.exposureNum.toLong(), object : NumberFormatter.ResultCallback {
            override fun onResult(count: String?, unit: String?) {
                AppMethodBeat.i(32798)
                containerView.findViewById<TextView>(ViewIds.tvExpose).text = count
                containerView.findViewById<TextView>(ViewIds.tvExposeUnit).text = unit
                AppMethodBeat.o(32798)
            }
        })

        containerView.findViewById<TextView>(ViewIds.tvClickCount).text =
            NumberFormatter.formatChinese(detail.clickNum).toString()
        // Rates are multiplied by 100 before formatting; for example, a clickRate of 0.125 becomes
        // 12.5 and is then passed to decimalFormat.
        containerView.findViewById<TextView>(ViewIds.tvClickRate).text =
            decimalFormat.format(detail.clickRate * 100).toString()
        containerView.findViewById<TextView>(ViewIds.tvReadRate).text =
            decimalFormat.format(detail.readRate * 100).toString()

        // beginTime goes to Date(Long), so it is read as epoch milliseconds.
        containerView.findViewById<QDUITitleTileView>(ViewIds.beginTimeBar).setRightDesc(
            dateFormat.format(Date(detail.beginTime))
        )
        // Status 1 shows the fixed R.string.clh text instead of a formatted endTime; every other
        // status formats endTime, including status 0, whose bar is hidden.
        if (detail.status == 1) {
            containerView.findViewById<QDUITitleTileView>(ViewIds.endTimeBar)
                .setRightDesc(getStringById(R.string.clh))
        } else {
            containerView.findViewById<QDUITitleTileView>(ViewIds.endTimeBar).setRightDesc(
                dateFormat.format(Date(detail.endTime))
            )
        }

        // takeIf returns null unless spreadTarget is 1, so the elvis gives "" and clears any
        // description left from a reused row; a value of 1 shows R.string.dev.
        containerView.findViewById<QDUITitleTileView>(ViewIds.targetBar).setRightDesc(
            detail.takeIf {
                it.spreadTarget == 1
            }?.run {
                getStringById(R.string.dev)
            } ?: ""
        )

        // Same pattern as the target bar: spreadWay 1 shows R.string.bec, and any other value
        // shows an empty string.
        containerView.findViewById<QDUITitleTileView>(ViewIds.wayBar).setRightDesc(
            detail.takeIf {
                it.spreadWay == 1
            }?.run {
                getStringById(R.string.bec)
            } ?: ""
        )
        AppMethodBeat.o(32664)
    }
}
