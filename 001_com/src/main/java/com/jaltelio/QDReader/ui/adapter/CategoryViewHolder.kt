/*
 * Binds a bottom category entry into a rounded card that shows its title and subtitle and opens
 * its action URL on click. The three views are found once, when the holder is constructed, and
 * reused on every bind. Each bind replaces the card's click listener with a new one that captures
 * the category passed in, so a recycled card never acts on an older entry.
 */
package com.jaltelio.QDReader.ui.adapter

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.bookpage.bookpage.CategoryBottomBean
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.extensions.LayoutContainer

class CategoryViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    private val titleView = containerView.findViewById<TextView>(R.id.tvTitle)
    private val subTitleView = containerView.findViewById<TextView>(R.id.tvSubTitle)
    private val roundLayout = containerView.findViewById<QDUIRoundLinearLayout>(R.id.roundLayout)

    /**
     * A null category clears both texts and leaves a listener that only records the view click.
     */
    fun bindCategory(category: CategoryBottomBean?) {
        AppMethodBeat.i(30310)
        titleView.text = category?.title
        subTitleView.text = category?.subTitle
        roundLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AppMethodBeat.i(30205)
                if (category != null) {
                    val actionUrl = category.actionUrl
                    // Navigation and the click event for the book page list are sent only when the
                    // category has an action URL. The view click at the end is tracked whatever
                    // the outcome.
                    if (actionUrl != null) {
                        ActionUrlProcess.process(containerView.context, Uri.parse(actionUrl))
                        AutoTracker.track(AutoTrackerItem.Builder()
                                .setPn("QDBookPageInfoListFragment")
                                .setPdt(8.toString())
                                .setPdid(1.toString())
                                .setBtn("roundLayout")
                                .buildClick())
                    }
                }

                AppClickTracker.trackView(v)
                AppMethodBeat.o(30205)
            }
        })
        AppMethodBeat.o(30310)
    }
}
