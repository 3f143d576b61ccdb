/*
 * Fills one record row of an author recommendation: the subtitle shows the record's date range,
 * and the title joins exposure count, click rate and read rate, each after its own label string.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.newbook.AuthorRecommendDetail
import kotlinx.android.extensions.LayoutContainer
import java.util.Date

internal class AuthorRecommendRecordViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    @SuppressLint("SetTextI18n")
    fun bindRecordItem(recordItem: AuthorRecommendDetail.RecordItemsBean) {
        // beginTime and endTime are wrapped in java.util.Date, so they are read as epoch
        // milliseconds before dateFormat turns them into text.
        containerView.findViewById<TextView>(ViewIds.tvSubtitle).text = dateFormat.format(Date(recordItem.beginTime)) + " - " + dateFormat.format(Date(recordItem.endTime))
        // Rates are scaled by 100 before formatting, so a clickRate of 0.125 becomes 12.5, which
        // decimalFormat formats and a percent sign follows; the exposure count goes through
        // NumberFormatter.formatChinese instead.
        containerView.findViewById<TextView>(ViewIds.tvTitle).text = getStringById(R.string.ox) + NumberFormatter.formatChinese(recordItem.exposureNum) + " · " + getStringById(R.string.adx) +
                decimalFormat.format(recordItem.clickRate * 100f) + "% · " + getStringById(R.string.d3g) +
                decimalFormat.format(recordItem.readRate * 100f) + "%"
    }
}
