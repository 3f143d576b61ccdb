/*
 * Shows at most one ad view in the row's ad container, chosen from the given list. It also
 * attaches the close callback to that ad. The divider is visible only when an ad was added.
 */
package com.jaltelio.QDReader.ui.adapter.reader

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.QDUIClipContentFrameLayout
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.ui.view.ad.BaseAdView
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.extensions.LayoutContainer

class NewParagraphADViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {
    init {
        AppMethodBeat.i(30536)
        AppMethodBeat.o(30536)
    }

    fun bindData(ad: List<BaseAdView>, close: () -> Unit) {
        AppMethodBeat.i(30527)
        // A recycled holder drops the ad of its previous bind first
        containerView.findViewById<QDUIClipContentFrameLayout>(ViewIds.adContainer).removeAllViews()
        // With no ads, the container stays empty and the divider is hidden.
        if (ad.isEmpty()) {
            containerView.findViewById<FrameLayout>(ViewIds.divider).visibility = View.GONE
        } else {
            var element: BaseAdView? = null
            // When there are several ads, the last one whose bookId is above 0 is chosen. For
            // example, bookIds [0, 5, 7] pick the third. A single ad goes straight to the fallback
            // below.
            if (ad.size > 1) {
                // The last ad that points to a book wins
                for (item in ad) {
                    if (item.adEntity?.bookId!! > 0) {
                        element = item
                    }
                }
            }
            // This is the fallback when no ad qualified or there is only one: the first ad is
            // used.
            if (element == null && ad.size > 0) {
                element = ad[0]
            }
            // The ad fills the width and wraps its height. Android's addView throws if the chosen
            // view still has another parent.
            containerView.findViewById<QDUIClipContentFrameLayout>(ViewIds.adContainer)
                .addView(
                    element, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )

            containerView.findViewById<FrameLayout>(ViewIds.divider).visibility = View.VISIBLE
            // Only the displayed ad gets the close callback; the others are left unchanged.
            element?.let {
                it.closeCallback = close
            }
        }
        AppMethodBeat.o(30527)
    }
}
