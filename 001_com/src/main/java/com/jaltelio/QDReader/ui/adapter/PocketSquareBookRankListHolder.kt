/*
 * Binds a ranked-books card on the pocket square page. It fills the section title and a visible
 * "more" link, hands the component's book list to the multi-book widget, and reports analytics.
 * Tapping "more" opens the component's jump link through the hosting BaseActivity. Tapping a book
 * reports a rank click carrying that book's id. Every book in the list is reported as a column
 * exposure once per bind. All events share the page name PocketSquareActivity, the column
 * juchangbang and the holder's site as page id.
 */
package com.jaltelio.QDReader.ui.adapter

import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.binding.BookStoreRebornMultiBookBinding
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.PocketSquareEntity
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.dp

class PocketSquareBookRankListHolder(val binding: BookStoreRebornMultiBookBinding) :
    PocketSquareViewHolder(binding) {
    override fun bindData(pocketSquareEntity: PocketSquareEntity.ComponentListBean) {
        // AppMethodBeat.i marks the method's entry for tracing, and the o call with the same id at
        // the end closes it, so the two must stay paired on every exit path.
        AppMethodBeat.i(30591)
        binding.titleSmallView.smallMoreLayout.visibility = View.GONE
        binding.layout.setBackgroundColor(getThemeColor(R.color.a22))
        binding.titleView.tvTitle.text = pocketSquareEntity.title
        binding.titleView.tvMore.text = getStringById(R.string.aqd)
        binding.titleView.moreLayout.visibility = View.VISIBLE
        binding.titleView.moreLayout.setOnClickListener { view ->
            AppMethodBeat.i(30878)
            (binding.root.context as BaseActivity).openInternalUrl(pocketSquareEntity.jump?.link)
            AutoTracker.trackClick(
                AutoTrackerItem.Builder()
                    .setPn("PocketSquareActivity")
                    .setBtn("more")
                    .setPdt("8")
                    .setPdid(site.toString())
                    .setCol("juchangbang")
                    .setDt("1")
                    .buildClick()
            )
            AppClickTracker.onViewClicked(view)
            AppMethodBeat.o(30878)
        }
        DrawableTintHelper.setTintedDrawable(
            binding.root.context,
            binding.titleView.ivMore,
            R.drawable.vector_jiantou_you,
            R.color.a28
        )
        // Tighten the margins when only one book is shown
        if (pocketSquareEntity.bookList.size == 1) {
            // Only a one-book list changes the margins: bottom becomes 4dp and top becomes -4dp,
            // which pulls the widget up. Reassigning layoutParams below is what applies the
            // change. Lists of any other size keep whatever params the widget already has.
            val params = binding.multiBookWidget.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = 4.dp
            params.topMargin = (-4).dp
            binding.multiBookWidget.layoutParams = params
        }

        binding.multiBookWidget.setMultiBookStyle(81)
        binding.multiBookWidget.showTitle(false)
        // The callback receives the clicked book as it, and this handler only reports the click
        // with that book's id.
        binding.multiBookWidget.setItemClick {
            AppMethodBeat.i(30214)
            AutoTracker.trackClick(
                AutoTrackerItem.Builder()
                    .setPn("PocketSquareActivity")
                    .setBtn("rank")
                    .setCol("juchangbang")
                    .setDt("1")
                    .setPdt("8")
                    .setPdid(site.toString())
                    .setDid(it.bookId.toString())
                    .buildClick()
            )
            AppMethodBeat.o(30214)
        }
        // The items are assigned before render is called, so render works on this component's
        // books.
        binding.multiBookWidget.items = pocketSquareEntity.bookList
        binding.multiBookWidget.render()
        pocketSquareEntity.bookList.forEach {
            // Each book's exposure is tracked on its own. If one book throws, the error is logged
            // and the loop goes on to the next book.
            try {
                AutoTracker.trackColumn(
                    AutoTrackerItem.Builder()
                        .setPn("PocketSquareActivity")
                        .setCol("juchangbang")
                        .setDt("1")
                        .setPdt("8")
                        .setPdid(site.toString())
                        .setDid(it.bookId.toString())
                        .buildCol()
                )
            } catch (e: Exception) {
                Log.d("qdreader", "bindData: ")
            }
        }
        AppMethodBeat.o(30591)
    }
}
