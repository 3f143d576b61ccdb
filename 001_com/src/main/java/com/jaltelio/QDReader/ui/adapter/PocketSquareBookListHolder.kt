/*
 * Shows up to four books of one component in fixed slots. Each slot is a Group plus a cover, a
 * title and an author view. The init block fills four parallel lists in slot order, so index i
 * addresses the same slot in every list. bindData sets the heading and rounded outline. For each
 * book that fits, it reports an exposure event, reveals the slot, wires a click that tracks and
 * opens the book detail, and loads the cover and text. The "more" button tracks its own click and
 * opens the component's jump link.
 */
package com.jaltelio.QDReader.ui.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.widget.RoundedOutlineHelper
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.binding.PocketSquareBookListLayoutBinding
import com.jaltelio.QDReader.repository.entity.PocketSquareEntity
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.ixlefen.component.imageloader.YWImageLoader
import com.yw.baseutil.dp

class PocketSquareBookListHolder constructor(val binding: PocketSquareBookListLayoutBinding) : PocketSquareViewHolder(binding) {
    private val  itemArray : MutableList<Group> = ArrayList()
    private val imageArray: MutableList<ImageView> = ArrayList()
    private val titleArray: MutableList<TextView> = ArrayList()
    private val subtitleArray: MutableList<TextView> = ArrayList()

    /**
     * The add order must match across all four lists. Slot 1's group, image, title and subtitle
     * sit at index 0, slot 2's at index 1, and so on.
     */
    init {
        itemArray.add(binding.group1)
        itemArray.add(binding.group2)
        itemArray.add(binding.group3)
        itemArray.add(binding.group4)
        imageArray.add(binding.item1Image)
        imageArray.add(binding.item2Image)
        imageArray.add(binding.item3Image)
        imageArray.add(binding.item4Image)
        titleArray.add(binding.item1Title)
        titleArray.add(binding.item2Title)
        titleArray.add(binding.item3Title)
        titleArray.add(binding.item4Title)
        subtitleArray.add(binding.item1Subtitle)
        subtitleArray.add(binding.item2Subtitle)
        subtitleArray.add(binding.item3Subtitle)
        subtitleArray.add(binding.item4Subtitle)
    }

    override fun bindData(pocketSquareEntity: PocketSquareEntity.ComponentListBean) {
        binding.title.text = pocketSquareEntity.title
        RoundedOutlineHelper(binding.root, 12.dp).applyRoundedOutline()
        pocketSquareEntity.bookList?.let {
            for ((index, data) in it.withIndex()) {
                // This is the same as index < 4. With six books, indices 4 and 5 are skipped and
                // only the first four are shown.
                if (index <= itemArray.size - 1) {
                    try {
                        // One exposure event is sent per bound book, keyed by its bookId. Any
                        // exception from building or sending it is caught and logged, so the slot
                        // is still filled.
                        val atBuilder = AutoTrackerItem.Builder().setPn("PocketSquareActivity")
                                .setCol("zuixinruku").setDt("1").setDid(data.bookId.toString())
                        AutoTracker.trackCol(atBuilder.buildCol())
                    }catch (e: Exception){
                        Log.d("qdreader", "bindData: " )
                    }
                    itemArray[index].visibility = View.VISIBLE
                    // The listener captures this iteration's data, so each cover opens its own
                    // book. Rebinding the holder replaces the previous listener.
                    imageArray[index].setOnClickListener {
                        val atBuilder = AutoTrackerItem.Builder()
                                .setPn("PocketSquareActivity")
                                .setBtn("book")
                                .setCol("zuixinruku")
                                .setDt("1")
                                .setPdid(site.toString())
                                .setDid(data.bookId.toString())
                        AutoTracker.trackClick(atBuilder.buildClick())
                        QDBookDetailActivity.start(binding.root.context, data.bookId)
                    }
                    // The cover URL is derived from bookId alone. No image field of the book entry
                    // is read.
                    YWImageLoader.loadImage(imageArray[index], BookCoverUrls.getCoverUrl(data.bookId))
                    titleArray[index].text = data.bookName
                    subtitleArray[index].text = data.authorName
                }
            }
        }
        // The click tracks the "more" button with the same page and column names as the book
        // clicks, then opens the component's jump link through the hosting BaseActivity.
        binding.more.setOnClickListener {
            val atBuilder = AutoTrackerItem.Builder()
                    .setPn("PocketSquareActivity")
                    .setBtn("more")
                    .setPdid(site.toString())
                    .setCol("zuixinruku")
            AutoTracker.trackClick(atBuilder.buildClick())
            (binding.root.context as BaseActivity).openInternalUrl(pocketSquareEntity.jump?.link)
        }
        val jump = pocketSquareEntity.jump
        // The button label comes from the same jump object whose link the click opens.
        binding.more.text = jump.text
    }
}
