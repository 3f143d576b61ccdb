/*
 * Renders one ranking component from a PocketSquareEntity component into this holder. bindData
 * clears the row container, then turns chart items into rows up to the number of rank badges. Each
 * row gets a badge, a title and a subtitle, logs an exposure event, and opens the book detail page
 * when tapped. After the rows are built, bindData rounds the corners, swaps the title image in
 * night mode and wires the "more" button to track a click and open the component's jump link.
 */
package com.jaltelio.QDReader.ui.adapter

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import com.qd.ui.component.widget.RoundedOutlineHelper
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.binding.PocketSquareRankItemBinding
import com.jaltelio.QDReader.binding.PocketSquareRankLayoutBinding
import com.jaltelio.QDReader.component.app.theme.QDThemeManager
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.repository.entity.PocketSquareEntity
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.yw.baseutil.getDp

class PocketSquareRankHolder(val binding: PocketSquareRankLayoutBinding) :
    PocketSquareViewHolder(binding) {

    /**
     * Rank badge drawables in display order: the row at index i shows rankArray[i], and the list
     * size (five) caps how many rows are built.
     */
    private val rankArray = ArrayList<Int>()

    init {
        rankArray.add(R.drawable.ays)
        rankArray.add(R.drawable.ayt)
        rankArray.add(R.drawable.ayu)
        rankArray.add(R.drawable.ayv)
        rankArray.add(R.drawable.ayw)
    }

    @SuppressLint("SetTextI18n")
    override fun bindData(pocketSquareEntity: PocketSquareEntity.ComponentListBean) {
        // Rounds the whole card with a 12 dp corner radius.
        RoundedOutlineHelper(binding.root, 12.getDp()).applyRoundedOutline()

        // A recycled holder is bound again for new data, and this clearing keeps old rows from
        // staying above the new ones.
        binding.rankContainer.removeAllViews()
        // Example: with 7 chart items, indices 0 to 4 become rows with the first to fifth badge,
        // and items 5 and 6 are skipped.
        pocketSquareEntity.chartData.chartItemList.forEachIndexed { index, bean ->
            // only as many entries as there are rank badges are shown
            if (index <= rankArray.size - 1) {
                // Exposure tracking for each shown row; any exception is caught and logged, so a
                // tracking failure never stops the row from being built.
                try {
                    val item = AutoTrackerItem.Builder()
                        .setPn("PocketSquareActivity")
                        .setCol("juchangbang")
                        .setDt("1")
                        .setPdt("8")
                        .setPdid(site.toString())
                        .setDid(bean.qdBookId.toString()).buildCol()
                    AutoTracker.trackColumn(item)
                } catch (e: Exception) {
                    Log.d("qdreader", "bindData: ")
                }
                // Inflated without a parent and added at the end of the iteration, so rows appear
                // in chart order.
                val itemBinding = PocketSquareRankItemBinding.inflate(LayoutInflater.from(binding.root.context))
                val book = bean.book
                itemBinding.rank.setImageResource(rankArray[index])
                itemBinding.title.text = book.bookName
                // Joins author, category, status and the formatted word count with a middle dot.
                itemBinding.subtitle.text = book.authorName + "·" + book.categoryName + "·" + book.bookStatus + "·" + NumberFormatter.formatChinese(book.wordsCount)

                // The click opens the detail page first, then records a click with the same fields
                // as the exposure plus button "rank".
                itemBinding.root.setOnClickListener {
                    QDBookDetailActivity.start(binding.root.context, bean.qdBookId)
                    val trackerItem = AutoTrackerItem.Builder()
                        .setPn("PocketSquareActivity")
                        .setBtn("rank")
                        .setCol("juchangbang")
                        .setDt("1")
                        .setPdt("8")
                        .setPdid(site.toString())
                        .setDid(bean.qdBookId.toString())
                        .buildClick()
                    AutoTracker.trackClick(trackerItem)
                }

                binding.rankContainer.addView(itemBinding.root)
            }
        }
        // The title image is changed only when the night mode value is 1.
        if (QDThemeManager.getNightMode() == 1) {
            binding.titleImage.setImageResource(R.drawable.ayy)
        }

        RoundedOutlineHelper(binding.rankContainer, 12.getDp()).applyRoundedOutline()

        // The cast requires the host context to be a BaseActivity; the jump link is passed on even
        // when null.
        binding.more.setOnClickListener {
            val trackerItem = AutoTrackerItem.Builder()
                .setPn("PocketSquareActivity")
                .setBtn("more")
                .setPdt("8")
                .setPdid(site.toString())
                .setCol("juchangbang")
                .setDt("1")
                .buildClick()
            AutoTracker.trackClick(trackerItem)
            (binding.root.context as BaseActivity).openInternalUrl(pocketSquareEntity.jump?.link)
        }
    }
}
