/*
 * Shows a vertical list of new-book cards in a book-store widget, each with a cover, name,
 * description, category line and a row of tags. The widget keeps one mutable list in items;
 * setupWidget builds the RecyclerView and its ItemAdapter once, and render hands the current items
 * to that adapter and refreshes it. ItemAdapter.convert binds one BookStoreData per row, first
 * adding up to two typed info tags, then plain tags up to four in total, with width checks on the
 * plain ones. Each row bind sends a tracking event through trackCol and each row tap sends one
 * through trackClick, both built from the same widget and item fields.
 */
package com.jaltelio.QDReader.ui.modules.bookstore.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.skin.SkinManager2
import app.skin.SkinManager3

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
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.BookStoreData
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.getDp

import kotlin.jvm.JvmOverloads

/**
 * A book-store widget that inflates widget_book_store_multi_book and fills its RecyclerView with
 * new-book rows; the base widget calls getLayoutId, setupWidget and render.
 */
class BookStoreNewBookWidget @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : BookStoreBaseWidget(context, attrs, defStyleAttr) {

    /**
     * The setter copies the given elements into the existing list rather than swapping the
     * reference, so the same list object stays shared with the adapter; reading items returns that
     * live list.
     */
    var items: MutableList<BookStoreData> = ArrayList()
        set(value) {
            AppMethodBeat.i(39783)
            field.clear()
            field.addAll(value)
            AppMethodBeat.o(39783)
        }

    /**
     * Assigned only in setupWidget; reading it before setupWidget has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: ItemAdapter

    /**
     * Points the adapter at the live items list and redraws every row with notifyDataSetChanged;
     * no per-item diffing is done, so each render rebinds all visible rows.
     */
    override fun render() {
        AppMethodBeat.i(39806)
        mAdapter.values = items
        mAdapter.notifyDataSetChanged()
        AppMethodBeat.o(39806)
    }

    override fun getLayoutId(): Int = R.layout.widget_book_store_multi_book

    override fun setupWidget() {
        AppMethodBeat.i(39795)
        findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // setupWidget runs inside the base constructor, before items is set, so the adapter
            // starts empty; render() hands it items, which the setter refills in place.
            adapter = ItemAdapter(context, R.layout.item_book_store_new_book, items).also {
                mAdapter = it
                // The item arrives as Any?, so the safe cast makes a null or non-BookStoreData
                // item a no-op: no navigation and no tracking.
                it.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                    override fun onItemClick(view: View?, item: Any?, position: Int) {
                        AppMethodBeat.i(39800)
                        val data = item as? BookStoreData
                        if (data != null) {
                            QDBookDetailActivity.start(context, data.bookId, data.sp)
                            // Fields match the bind event in convert, so a click and its row's
                            // bind carry the same ids; position is zero-based, so the first row
                            // reports pos "1".
                            AutoTrackerItem.Builder().setPn("BookStoreRebornFragment")
                                    .setPdt("8")
                                    .setPdid(siteId.toString())
                                    .setBtn("bookLayout")
                                    .setDt("1")
                                    .setCol(colName)
                                    .setDid(data.bookId.toString())
                                    .setSpdid("4")
                                    .setEx1(strategyIds.toString())
                                    .setEx2(data.materialIds)
                                    .setEx3(cardPosition.toString())
                                    .setEx4(data.sp)
                                    .setPos((position + 1).toString())
                                    .buildClick()
                                    .apply {
                                        AutoTracker.trackClick(this)
                                    }
                        }
                        AppMethodBeat.o(39800)
                    }
                })
            }
        }
        AppMethodBeat.o(39795)
    }


    /**
     * Inner class so convert can read the widget's siteId, colName, strategyIds and cardPosition
     * for tracking.
     */
    inner class ItemAdapter(context: Context, itemLayoutId: Int, values: List<BookStoreData>?)
        : BaseRecyclerAdapter<BookStoreData>(context, itemLayoutId, values) {

        /**
         * Holders are recycled, so every bind must reset every view it touches; the views are
         * looked up by id and may come back null, which the null-safe calls below allow for.
         */
        override fun convert(holder: BaseViewHolder, position: Int, item: BookStoreData?) {
            AppMethodBeat.i(39892)
            val itemView = holder.getView<ConstraintLayout>(R.id.itemView)
            val bookCoverView = holder.getView<QDUIBookCoverView>(R.id.bookCoverView)
            val tvCategory = holder.getView<TextView>(R.id.tvCategory)
            val tvDescription = holder.getView<TextView>(R.id.tvDescription)
            val tvBookName = holder.getView<TextView>(R.id.tvBookName)
            val tagContainerView = holder.getView<LinearLayout>(R.id.tagContainerView)
            if (item is BookStoreData) {
                // Only the first row may use the animated cover: gifCover is used when non-null
                // and non-empty, otherwise the URL is derived from bookId. For example, row 0 with
                // gifCover "" and every row after 0 fall back to
                // BookCoverUrls.getCoverUrl(bookId).
                val gifCover = if (position == 0) {
                    item.gifCover?.takeIf {
                        it.isNotEmpty()
                    } ?: BookCoverUrls.getCoverUrl(item.bookId)
                } else {
                    BookCoverUrls.getCoverUrl(item.bookId)
                }

                val dp6 = 6.getDp()

                bookCoverView?.updateBookInfo(QDUIBookCoverView.BookInfo2(gifCover, 1, dp6))
                tvBookName?.run {
                    // The name view is hidden when bookName is null or empty so it takes no space
                    // in the row.
                    visibility = if (item.bookName.isNullOrEmpty()) View.GONE else View.VISIBLE
                    text = item.bookName.orEmpty()
                }
                tvDescription?.text = item.desc.orEmpty()
                // Category line is subCategoryName, then the R.string.afe text, then the word
                // count formatted by NumberFormatter.formatChinese with 字 appended.
                tvCategory?.text = "${item.subCategoryName}${getStringById(R.string.afe)}${NumberFormatter.formatChinese(item.wordsCount)}字"
                // Clears tags left from the item this recycled holder showed before; without it
                // tags would pile up across binds.
                tagContainerView?.removeAllViews()

                // at most two info tags, sorted by tag type
                var addCount = 0
                // sortedBy places null tagType values first; null entries and tag types outside 1
                // to 5 match no when branch, so they add nothing and do not count.
                item.bookInfoTags?.sortedBy {
                    it?.tagType
                }?.forEach {
                    // return@forEach only skips this element, so the loop still walks the rest of
                    // the list but adds nothing once two info tags exist.
                    if (addCount >= 2) return@forEach

                    // Every branch checks its own field, skips the tag when that data is missing
                    // or out of range, otherwise inflates a tag layout, adds it to the row and
                    // raises addCount.
                    when (it?.tagType) {
                        1 -> {
                            if (it.content.isEmpty()) return@forEach
                            View.inflate(ctx, R.layout.item_book_store_tag_dujia, null).apply {
                                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                                    // The start margin goes only on tags after the first, so the
                                    // first tag sits flush with the container start.
                                    if (addCount != 0) marginStart = resources.getDimensionPixelSize(R.dimen.m6)
                                }
                                setLayoutParams(layoutParams)
                                findViewById<QDUIButton>(ViewIds.dujiaTv).text = it.content
                                // The tint alpha depends on the skin mode: 0.08 of the theme
                                // colour when not following the system skin, 0.16 when following
                                // it.
                                if (!SkinManager3.isFollowSystemSkin()) {
                                    findViewById<QDUIButton>(ViewIds.dujiaTv).run {
                                        setBackgroundColor(ColorHelper.withAlphaFraction(getThemeColor(R.color.zm), 0.08F))
                                    }
                                } else {
                                    findViewById<QDUIButton>(ViewIds.dujiaTv).run {
                                        setBackgroundColor(ColorHelper.withAlphaFraction(getThemeColor(R.color.zm), 0.16F))
                                    }
                                }
                                tagContainerView.addView(this)
                                addCount++
                            }
                        }

                        2 -> {
                            // Shown only when fansCount is above zero; inside let, it is the fan
                            // count that gets formatted into the R.string.anu text.
                            it.fansCount.takeIf { it > 0 }?.let {
                                View.inflate(ctx, R.layout.item_book_store_tag_outcircle, null).apply {
                                    val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                                        if (addCount != 0) marginStart = resources.getDimensionPixelSize(R.dimen.m6)
                                    }
                                    setLayoutParams(layoutParams)
                                    findViewById<QDUIButton>(ViewIds.outCircleTv).run {
                                        text = String.format(getStringById(R.string.anu), it)
                                    }
                                    findViewById<QDUIButton>(ViewIds.outCircleTv).run {
                                        setBackgroundColor(ColorHelper.withAlphaFraction(Color.parseColor("#AA9E7D"), 0.2F))
                                    }
                                    tagContainerView.addView(this)
                                    addCount++
                                }
                            }
                        }

                        3 -> {
                            // bookLevel must lie in 1..5 because it indexes the two five-entry
                            // arrays below at bookLevel - 1; for example level 3 picks azd and
                            // c34, while 0 or 6 skips the tag.
                            if (1 > it.bookLevel || 5 < it.bookLevel) return@forEach

                            View.inflate(ctx, R.layout.item_book_store_tag_honor, null).apply {
                                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                                    if (addCount != 0) marginStart = resources.getDimensionPixelSize(R.dimen.m6)
                                }
                                setLayoutParams(layoutParams)
                                val honorIconList = arrayOf(
                                        R.drawable.azb,
                                        R.drawable.azc,
                                        R.drawable.azd,
                                        R.drawable.aze,
                                        R.drawable.azf)
                                val honorTextList = arrayOf(
                                        R.string.c37,
                                        R.string.c33,
                                        R.string.c34,
                                        R.string.c35,
                                        R.string.c36)
                                findViewById<AppCompatImageView>(ViewIds.honorImg)?.setImageResource(honorIconList[it.bookLevel - 1])
                                findViewById<QDUIButton>(ViewIds.honorTv).run {
                                    text = ctx.resources.getString(honorTextList[it.bookLevel - 1])
                                }
                                findViewById<QDUIButton>(ViewIds.honorTv).run {
                                    setBackgroundColor(ColorHelper.withAlphaFraction(Color.parseColor("#A56733"), 0.2F))
                                }
                                tagContainerView.addView(this)
                                addCount++
                            }
                        }

                        4 -> {
                            // Counts below 1000 add no tag; for example 999 is skipped and 1000 is
                            // shown through formatChinese.
                            if (it.investCount < 1000) return@forEach

                            View.inflate(ctx, R.layout.item_book_store_tag_invest, null).apply {
                                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                        resources.getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16)).apply {
                                    if (addCount != 0) marginStart = resources.getDimensionPixelSize(R.dimen.m6)
                                }
                                setLayoutParams(layoutParams)
                                findViewById<QDUIButton>(ViewIds.investNumTv).text = String.format(getStringById(R.string.anq), NumberFormatter.formatChinese(it.investCount))
                                findViewById<QDUIButton>(ViewIds.investNumTv).run {
                                    setBackgroundColor(ColorHelper.withAlphaFraction(Color.parseColor("#CBA567"), 0.2F))
                                }
                                tagContainerView.addView(this)
                                addCount++
                            }

                        }

                        5 -> {
                            if (it.updateDesc.isEmpty()) return@forEach

                            View.inflate(ctx, R.layout.item_book_store_tag_update, null).apply {
                                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                        resources.getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16)).apply {
                                    if (addCount != 0) marginStart = resources.getDimensionPixelSize(R.dimen.m6)
                                }
                                setLayoutParams(layoutParams)
                                findViewById<QDUIButton>(ViewIds.updateTv).text = it.updateDesc
                                // Not following the system skin uses the full theme colour zl as
                                // the background; following it uses zl at 0.16 alpha.
                                if (!SkinManager3.isFollowSystemSkin()) {
                                    findViewById<QDUIButton>(ViewIds.updateTv).run {
                                        setBackgroundColor(getThemeColor(R.color.zl))
                                    }
                                } else {
                                    findViewById<QDUIButton>(ViewIds.updateTv).run {
                                        setBackgroundColor(ColorHelper.withAlphaFraction(getThemeColor(R.color.zl), 0.16F))
                                    }
                                }
                                findViewById<AppCompatImageView>(ViewIds.updateImg).run {
                                    // updateType 1 selects vector_wen; any other value, including
                                    // 0, selects vector_bao.
                                    setImageResource(if (item.updateType == 1) R.drawable.vector_wen else R.drawable.vector_bao)
                                }

                                tagContainerView.addView(this)
                                addCount++
                            }
                        }
                    }
                }

                // fill up to four tags in total; a tag too wide for the row may replace the last plain tag
                item.tags?.let { tags ->
                    tags.forEach {
                        // The limit of four counts the info tags too, so two info tags leave room
                        // for at most two plain tags.
                        if (addCount >= 4) return@forEach
                        QDUITagView(ctx).apply {
                            text = it?.tagName
                            setTagTextSize(0, resources.getDimension(R.dimen.v6))
                            setTextColor(SkinManager2.getColor(R.color.a26))
                            val dp6 = resources.getDimensionPixelSize(R.dimen.m6)
                            setPadding(dp6, 0, resources.getDimensionPixelSize(R.dimen.m6), 0)
                            val drawable = RoundDrawable().apply {
                                cornerRadius = resources.getDimensionPixelSize(R.dimen.m6).toFloat()
                                if (!SkinManager3.isFollowSystemSkin()) {
                                    setColor(SkinManager2.getColor(R.color.a27))
                                } else {
                                    setColor(ColorHelper.withAlphaFraction(getThemeColor(R.color.a22), 0.08F))
                                }
                                isAutoRadius = false

                            }
                            // Sets the rounded background while keeping the padding set above.
                            ViewUtils.setBackgroundKeepPadding(this, drawable)
                            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, resources.getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16))
                            if (addCount != 0) {
                                layoutParams.marginStart = resources.getDimensionPixelSize(R.dimen.m6)
                            }
                            setLayoutParams(layoutParams)

                            itemView?.measure(0, 0)
                            tagContainerView?.measure(0, 0)
                            measure(0, 0)
                            // All measure calls use 0, which is an UNSPECIFIED MeasureSpec, so
                            // each view reports its natural width. Measuring tagContainerView
                            // directly makes its width include the tags already added. For
                            // example, on a 1080 px screen at 3x density: 1080 - 144 - 216 (cover)
                            // - 300 (tags) - 24 = 396 px left for this tag.
                            val screenWidth = ScreenUtil.getScreenWidth() - 48.getDp() - (bookCoverView?.measuredWidth
                                    ?: 0) - (tagContainerView?.measuredWidth
                                    ?: 0) - 8.getDp()
                            // When the new tag does not fit, it may only replace the last child,
                            // and only if that child is a plain QDUITagView. Because screenWidth
                            // was computed with the last tag still in the row,
                            // lastView.measuredWidth + screenWidth is the space freed by removing
                            // it. For example, with 100 px left and a 150 px last tag, a 200 px
                            // tag replaces it, since 200 is less than 250, while a 260 px tag is
                            // dropped.
                            if (measuredWidth > screenWidth) {
                                // With no child to replace, the too-wide tag is dropped and,
                                // because return@forEach skips the increment, addCount is
                                // unchanged.
                                if ((tagContainerView?.childCount ?: 0) < 1) return@forEach
                                val lastView = tagContainerView?.getChildAt((tagContainerView?.childCount
                                        ?: 1) - 1)
                                if (lastView !is QDUITagView || measuredWidth >= lastView.measuredWidth + screenWidth) return@forEach
                                tagContainerView?.removeView(lastView)
                                tagContainerView?.addView(this)
                            } else {
                                tagContainerView?.addView(this)
                            }
                        }
                        // Runs after both a plain add and a replacement; the return@forEach exits
                        // above skip it.
                        addCount++
                    }
                }

                // An empty tag row is set to GONE so it leaves no gap under the description; it is
                // set back to VISIBLE on a later bind that adds tags, since holders are reused.
                if (addCount == 0) {
                    tagContainerView.visibility = View.GONE
                } else {
                    tagContainerView.visibility = View.VISIBLE
                }

                // Sent on every bind, so a row that is rebound, for example when scrolled back
                // into view, sends the event again.
                AutoTrackerItem.Builder().setPn("BookStoreRebornFragment")
                        .setPdt("8")
                        .setPdid(siteId.toString())
                        .setBtn("bookLayout")
                        .setDt("1")
                        .setCol(colName)
                        .setDid(item.bookId.toString())
                        .setSpdid("4")
                        .setEx1(strategyIds.toString())
                        .setEx2(item.materialIds)
                        .setEx3(cardPosition.toString())
                        .setEx4(item.sp)
                        .setPos((position + 1).toString())
                        .buildCol()
                        .apply {
                            AutoTracker.trackCol(this)
                        }
            }
            AppMethodBeat.o(39892)
        }
    }
}
