/*
 * Fills a book-store card that shows one featured book above a grid of up to four more, and logs
 * tracking events for what is shown and tapped. A caller hands the books to setItems, which only
 * stores them; render then draws the first book into the large cover, text and tag row, and copies
 * books 1 to 4 into a list shared with the grid adapter. setupWidget must run before render,
 * because it sizes the cover, configures the grid and creates the adapter that render later
 * refreshes. Taps on the featured book and on grid cells both go through bookClick, which opens
 * the detail screen and sends a click event.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.ViewUtils
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIBookCoverView
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.RoundDrawable
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.setVisible
import com.jaltelio.QDReader.repository.entity.BookStoreData
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.ywlogin.ui.R as LoginR
import com.yw.baseutil.dp
import kotlinx.android.synthetic.main.widget_book_store_hot_sale.view.*
import app.skin.SkinManager2
import app.skin.SkinManager3

/**
 * Layout inflation and the synthetic view references such as bookCoverView, tvBookName and
 * tagContainerView come from getLayoutId and the base widget. siteId, colName, strategyIds and
 * cardPosition, which every tracking event reads, also come from there.
 */
class BookStoreHotSaleWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BookStoreBaseWidget(context, attrs, defStyleAttr) {

    /**
     * Created in setupWidget, so it stays null until that runs, and render then pushes nothing to
     * the grid.
     */
    private var mAdapter: ItemAdapter? = null

    /**
     * Full book list from setItems: index 0 is the featured book, and the rest feed the grid.
     */
    private val mutableItems = mutableListOf<BookStoreData>()
    /**
     * Same list object the adapter was built with in setupWidget; render refills it in place on
     * every call, so its contents always match what the grid shows.
     */
    private val listItems = mutableListOf<BookStoreData>()

    /**
     * Read-only view of mutableItems with no copy, so later setItems calls change what an earlier
     * reader sees.
     */
    val items: List<BookStoreData>
        get() = mutableItems

    /**
     * Renders only from the current items. With an empty list the featured block is skipped and
     * its views keep whatever they last showed, while the grid is hidden.
     */
    override fun render() {
        AppMethodBeat.i(40183)
        val bookStoreData = items.getOrNull(0)
        bookStoreData?.let { data ->
            val gif = if (data.gifCover.isNotEmpty()) {
                bookCoverView.getImageView().scaleType = ImageView.ScaleType.FIT_CENTER
                data.gifCover
            } else {
                bookCoverView.getImageView().scaleType = ImageView.ScaleType.FIT_XY
                BookCoverUrls.getCoverUrl(data.bookId)
            }
            bookCoverView.updateBookInfo(QDUIBookCoverView.BookInfo2(gif, 1, 6.dp))
            // Replaced on every render, so a tap always opens the book rendered last.
            clickView.setOnClickListener {
                bookClick(data)
                AppClickTracker.trackView(it)
            }
            tvBookName.text = data.bookName
            tvDescription.text = data.desc
            // Builds "subcategory · count字", with the word count passed through
            // NumberFormatter.formatChinese first.
            tvCategory.text = "${data.subCategoryName} · ${NumberFormatter.formatChinese(data.wordsCount)}字"
            // The finish tag is shown only when finishStatus is neither null nor empty.
            officialTag.setVisible(data.finishStatus.isNullOrEmpty().not())
            officialTag.setText(data.finishStatus)
            // Cleared first because render adds new tag views each time; without it, repeated
            // renders would pile up tags.
            tagContainerView.removeAllViews()

            //角标
            var tagsSize = 0
            // Sorting by tagType tries the types in ascending order, and a null tagType sorts
            // first. Because tagsSize must be below 1, at most one corner badge is added: the
            // first tag, in that order, whose own content check passes.
            data.bookInfoTags.sortedBy {
                it?.tagType
            }.run {
                forEach { bookTagItem ->
                    if (tagsSize < 1 && bookTagItem != null) {
                        val itemView: View?
                        when (bookTagItem.tagType) {
                            1 -> {
                                // Type 1 needs non-empty content.
                                if (bookTagItem.content.isEmpty()) return@forEach

                                itemView = LayoutInflater.from(context).inflate(R.layout.item_book_store_tag_dujia, null)
                                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                if (tagsSize != 0) {
                                    layoutParams.marginStart = context.resources.getDimensionPixelSize(R.dimen.m6)
                                }
                                itemView.layoutParams = layoutParams
                                itemView.findViewById<QDUIButton>(ViewIds.dujiaTv).setText(bookTagItem.content)
                                // The same theme colour is tinted at alpha 0.08 with the app's own
                                // skin and at 0.16 when following the system skin.
                                if (!SkinManager3.isFollowSystemSkin()) {
                                    itemView.findViewById<QDUIButton>(ViewIds.dujiaTv).setBackgroundColor(ColorHelper.withAlphaFraction(getThemeColor(R.color.zm), 0.08f))
                                } else {
                                    itemView.findViewById<QDUIButton>(ViewIds.dujiaTv).setBackgroundColor(ColorHelper.withAlphaFraction(getThemeColor(R.color.zm), 0.16f))
                                }
                                tagContainerView.addView(itemView)
                            }
                            2 -> {
                                // Type 2 needs at least one fan; the count is put into a format
                                // string.
                                if (bookTagItem.fansCount <= 0) return@forEach

                                itemView = LayoutInflater.from(context).inflate(R.layout.item_book_store_tag_outcircle, null)
                                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                if (tagsSize != 0) {
                                    layoutParams.marginStart = context.resources.getDimensionPixelSize(R.dimen.m6)
                                }
                                itemView.layoutParams = layoutParams
                                itemView.findViewById<QDUIButton>(ViewIds.outCircleTv).setText(String.format(getStringById(R.string.anu), bookTagItem.fansCount))
                                itemView.findViewById<QDUIButton>(ViewIds.outCircleTv).setBackgroundColor(ColorHelper.withAlphaFraction(Color.parseColor("#9E7D33"), 0.2f))
                                tagContainerView.addView(itemView)
                            }
                            3 -> {
                                // Type 3 needs bookLevel in 1..5. The two arrays below are indexed
                                // by bookLevel - 1; for example, level 3 picks index 2 of each.
                                if (!(1..5).contains(bookTagItem.bookLevel)) return@forEach

                                itemView = LayoutInflater.from(context).inflate(R.layout.item_book_store_tag_honor, null)
                                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                if (tagsSize != 0) {
                                    layoutParams.marginStart = context.resources.getDimensionPixelSize(R.dimen.m6)
                                }
                                itemView.layoutParams = layoutParams
                                val bookLevelDrawableList = intArrayOf(R.drawable.azb, R.drawable.azc, R.drawable.azd, R.drawable.aze, R.drawable.azf)
                                val bookLevelStringList = intArrayOf(R.string.c37, R.string.c33, R.string.c34, R.string.c35, R.string.c36)
                                itemView.findViewById<AppCompatImageView>(ViewIds.honorImg).setImageResource(bookLevelDrawableList[bookTagItem.bookLevel - 1])
                                itemView.findViewById<QDUIButton>(ViewIds.honorTv).setText(context.resources.getString(bookLevelStringList[bookTagItem.bookLevel - 1]))
                                itemView.findViewById<QDUIButton>(ViewIds.honorTv).setBackgroundColor(ColorHelper.withAlphaFraction(Color.parseColor("#A56733"), 0.2f))
                                tagContainerView.addView(itemView)
                            }
                            4 -> {
                                // Type 4 is shown only from 1000 upward. For example, 999 skips
                                // the tag and 1000 shows it with the count formatted by
                                // formatChinese.
                                if (bookTagItem.investCount < 1000) return@forEach

                                itemView = LayoutInflater.from(context).inflate(R.layout.item_book_store_tag_invest, null)
                                // Types 4 and 5 use a fixed dimension for height, while types 1 to
                                // 3 wrap content.
                                val height = context.resources.getDimensionPixelSize(LoginR.dimen.length_16)
                                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
                                if (tagsSize != 0) {
                                    layoutParams.marginStart = context.resources.getDimensionPixelSize(R.dimen.m6)
                                }
                                itemView.layoutParams = layoutParams
                                itemView.findViewById<QDUIButton>(ViewIds.investNumTv).setText(String.format(getStringById(R.string.anq), NumberFormatter.formatChinese(bookTagItem.investCount)))
                                itemView.findViewById<QDUIButton>(ViewIds.investNumTv).setBackgroundColor(ColorHelper.withAlphaFraction(Color.parseColor("#CBA567"), 0.2f))
                                tagContainerView.addView(itemView)
                            }
                            5 -> {
                                if (bookTagItem.updateDesc.isEmpty()) return@forEach

                                itemView = LayoutInflater.from(context).inflate(R.layout.item_book_store_tag_update, null)
                                val height = context.resources.getDimensionPixelSize(LoginR.dimen.length_16)
                                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
                                if (tagsSize != 0) {
                                    layoutParams.marginStart = context.resources.getDimensionPixelSize(R.dimen.m6)
                                }
                                itemView.layoutParams = layoutParams
                                itemView.findViewById<QDUIButton>(ViewIds.updateTv).setText(bookTagItem.updateDesc)
                                if (!SkinManager3.isFollowSystemSkin()) {
                                    itemView.findViewById<QDUIButton>(ViewIds.updateTv).setBackgroundColor(getThemeColor(R.color.zl))
                                } else {
                                    itemView.findViewById<QDUIButton>(ViewIds.updateTv).setBackgroundColor(ColorHelper.withAlphaFraction(getThemeColor(R.color.zl), 0.16f))
                                }
                                // The icon is chosen by the book's updateType, not by any field on
                                // the tag.
                                itemView.findViewById<AppCompatImageView>(ViewIds.updateImg).setImageResource(if (data.updateType == 1) R.drawable.vector_wen else R.drawable.vector_bao)
                                tagContainerView.addView(itemView)
                            }
                            else -> return@forEach
                        }
                        // Reached only after a view was added, since every rejected case returns
                        // first.
                        tagsSize = tagsSize.plus(1)
                    }
                }
            }

            //标签
            var labelSize = 0
            // Plain labels share a budget of three with the badge. With one badge, up to two
            // labels fit; with none, up to three.
            if (data.tags.isNullOrEmpty().not()) {
                data.tags?.forEach {
                    if (tagsSize + labelSize < 3) {
                        val tagView = QDUITagView(context)
                        tagView.setText(it?.tagName)
                        // A unit of 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel value
                        // getDimension returns.
                        tagView.setTagTextSize(0, tagView.context.resources.getDimension(R.dimen.v6))
                        tagView.setTextColor(SkinManager2.getColor(R.color.a26))
                        val padding = tagView.context.resources.getDimensionPixelSize(R.dimen.m6)
                        tagView.setPadding(padding, 0, tagView.context.resources.getDimensionPixelSize(R.dimen.m6), 0)
                        val drawable = RoundDrawable()
                        drawable.setCornerRadius(tagView.context.resources.getDimensionPixelSize(R.dimen.m6).toFloat())
                        if (!SkinManager3.isFollowSystemSkin()) {
                            drawable.setColor(SkinManager2.getColor(R.color.a27))
                        } else {
                            drawable.setColor(ColorHelper.withAlphaFraction(getThemeColor(R.color.a22), 0.08f))
                        }
                        drawable.setAutoRadius(false)
                        ViewUtils.setBackgroundKeepPadding(tagView, drawable)
                        val height = tagView.context.resources.getDimensionPixelSize(LoginR.dimen.length_16)
                        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
                        // No leading margin only for the very first view in the row.
                        if (tagsSize + labelSize != 0) {
                            layoutParams.marginStart = tagView.context.resources.getDimensionPixelSize(R.dimen.m6)
                        }
                        tagView.layoutParams = layoutParams
                        // measure(0, 0) passes MeasureSpec.UNSPECIFIED, so each view reports its
                        // natural size, which the width check below needs.
                        itemView.measure(0, 0)
                        tagContainerView.measure(0, 0)
                        tagView.measure(0, 0)
                        // Space left for one more label: screen width minus 48dp and 16dp of fixed
                        // space, the cover, the category text and the labels already placed.
                        val maxWidth = ScreenUtil.getScreenWidth() - 48.dp - bookCoverView.measuredWidth - tvCategory.measuredWidth - tagContainerView.measuredWidth - 16.dp
                        // An oversized label is never just appended. If the row is empty it is
                        // dropped; if the last child is a label whose width, added to maxWidth,
                        // exceeds the new one, that label is swapped out for the new one;
                        // otherwise the new one is dropped.
                        if (tagView.measuredWidth > maxWidth) {
                            if (tagContainerView.childCount < 1) {
                                return@forEach
                            }
                            val lastView = tagContainerView.getChildAt(tagContainerView.childCount - 1)
                            // Example: maxWidth 40, last label 60, new label 90. Since 90 < 100,
                            // the last label is removed and the new one added.
                            if (lastView is QDUITagView && tagView.measuredWidth < maxWidth + lastView.measuredWidth) {
                                tagContainerView.removeView(lastView)
                                tagContainerView.addView(tagView)
                            } else {
                                return@forEach
                            }
                        } else {
                            tagContainerView.addView(tagView)
                        }
                        // Also runs after a swap, so a swap uses one of the three slots even
                        // though the row keeps the same number of children.
                        labelSize = labelSize.plus(1)
                    }
                }
            }

            // Hides the row so an empty container takes no space.
            if (tagsSize + labelSize == 0) {
                tagContainerView.visibility = View.GONE
            } else {
                tagContainerView.visibility = View.VISIBLE
            }

            // Exposure event for the featured book, sent on every render; the click event in
            // bookClick carries the same fields plus a button name.
            AutoTracker.track(AutoTrackerItem.Builder()
                    .setPn("BookStoreRebornFragment")
                    .setPdt("8")
                    .setPdid(siteId.toString())
                    .setCol(colName)
                    .setDt("1")
                    .setDid(data.bookId.toString())
                    .setSpdid("11")
                    .setEx1(strategyIds)
                    .setEx2(data.materialIds)
                    .setEx3(cardPosition.toString())
                    .setEx4(data.sp)
                    .buildCol())
        }

        // Emptied first so books left over from an earlier render never stay in the grid.
        listItems.clear()
        if (items.size >= 2) {
            // Takes at most items 1 to 4. For example, with 7 items endIndex is 5, so indices 1 to
            // 4 fill the four columns; with exactly 1 item the grid is hidden.
            val endIndex = items.size.coerceAtMost(5)
            listItems.addAll(items.subList(1, endIndex))
            mAdapter?.setValues(listItems)
            mAdapter?.notifyDataSetChanged()
            bookColumnView.setVisible(true)
        } else {
            bookColumnView.setVisible(false)
        }
        AppMethodBeat.o(40183)
    }

    /**
     * Only replaces the stored list; nothing on screen changes until render is called.
     */
    fun setItems(value: List<BookStoreData>) {
        AppMethodBeat.i(39797)
        mutableItems.clear()
        mutableItems.addAll(value)
        AppMethodBeat.o(39797)
    }

    override fun getLayoutId(): Int {
        return R.layout.widget_book_store_hot_sale
    }

    /**
     * Sets the featured cover size from screen width and builds the grid adapter, so it must run
     * before render.
     */
    override fun setupWidget() {
        AppMethodBeat.i(39819)
        // Width is a quarter of what is left after 72dp, and height is width / 3 * 4 in integer
        // maths. For example, a 1080px screen at density 3 gives (1080 - 216) / 4 = 216 wide and
        // 216 / 3 * 4 = 288 high.
        val bookCoverWidth = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(72.0f)) / 4
        val bookCoverHeight = bookCoverWidth / 3 * 4
        bookCoverView.apply {
            val params = layoutParams
            params.width = bookCoverWidth
            params.height = bookCoverHeight
            layoutParams = params
        }
        bookColumnView?.apply {
            setGapLength(8.dp)
            setColumnCount(4)
            setStyle(1)

            // Built on listItems itself, so render can refill that list and call
            // notifyDataSetChanged.
            mAdapter = ItemAdapter(this@BookStoreHotSaleWidget.context, R.layout.item_book_store_hot_sale_grid_book, listItems)
            bookColumnView.setAdapter(mAdapter)
            // Grid taps use the same path as the featured cover; anything that is not a
            // BookStoreData is ignored.
            mAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(view: View, t: Any?, position: Int) {
                    AppMethodBeat.i(39724)
                    (t as? BookStoreData)?.let {
                        bookClick(it)
                    }
                    AppMethodBeat.o(39724)
                }
            })
        }
        AppMethodBeat.o(39819)
    }

    /**
     * Opens the book detail screen for bookId and sp, then records a click event with button
     * "bookCoverView" for both featured and grid taps.
     */
    private fun bookClick(data: BookStoreData) {
        AppMethodBeat.i(39841)
        QDBookDetailActivity.start(context, data.bookId, data.sp)
        AutoTracker.track(AutoTrackerItem.Builder()
                .setPn("BookStoreRebornFragment")
                .setPdt("8")
                .setPdid(siteId.toString())
                .setCol(colName)
                .setDt("1")
                .setDid(data.bookId.toString())
                .setSpdid("11")
                .setEx1(strategyIds)
                .setEx2(data.materialIds)
                .setEx3(cardPosition.toString())
                .setEx4(data.sp)
                .setBtn("bookCoverView")
                .buildClick())
        AppMethodBeat.o(39841)
    }

    /**
     * Inner class so that binding can read the widget's siteId, colName, strategyIds and
     * cardPosition for tracking.
     */
    inner class ItemAdapter(context: Context, itemLayoutId: Int, values: List<BookStoreData>?) : BaseRecyclerAdapter<BookStoreData>(context, itemLayoutId, values) {
        /**
         * Null items are skipped, leaving the recycled cell showing whatever it held before.
         */
        override fun convert(holder: BaseViewHolder, position: Int, bookStoreData: BookStoreData?) {
            AppMethodBeat.i(39861)
            if (bookStoreData != null) {
                val bookCoverView = holder.getView(R.id.bookCoverView) as QDUIBookCoverView
                val tvBookName = holder.getView(R.id.tvBookName) as TextView
                val tvBookLabel = holder.getView(R.id.tvBookLabel) as TextView
                val officialTag = holder.getView(R.id.tagView) as QDUITagView

                // Same finish-tag rule as the featured book: shown only for a non-empty
                // finishStatus.
                officialTag.setVisible(bookStoreData.finishStatus.isNullOrEmpty().not())
                officialTag.setText(bookStoreData.finishStatus) //完结

                // Grid covers always use the static cover URL; unlike the featured book, they
                // never show gifCover.
                bookCoverView.updateBookInfo(QDUIBookCoverView.BookInfo2(BookCoverUrls.getCoverUrl(bookStoreData.bookId), 1, 6.dp))
                tvBookName.text = bookStoreData.bookName //书籍名称
                tvBookLabel.text = bookStoreData.authorName //作者名
                // Exposure event sent each time a cell is bound, so scrolling or
                // notifyDataSetChanged sends it again for the same book.
                AutoTracker.track(AutoTrackerItem.Builder()
                        .setPn("BookStoreRebornFragment")
                        .setPdt("8")
                        .setPdid(siteId.toString())
                        .setCol(colName)
                        .setDt("1")
                        .setDid(bookStoreData.bookId.toString())
                        .setSpdid("11")
                        .setEx1(strategyIds)
                        .setEx2(bookStoreData.materialIds)
                        .setEx3(cardPosition.toString())
                        .setEx4(bookStoreData.sp)
                        .buildCol())
            }
            AppMethodBeat.o(39861)
        }

    }
}
