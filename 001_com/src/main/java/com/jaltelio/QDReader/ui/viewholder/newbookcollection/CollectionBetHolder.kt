/*
 * Binds one bet entry of a new-book collection list to a row. The row shows the book's cover,
 * name, author, category, status, word count, description and bet text, plus a bar for the share
 * of bets placed "on". Call setFictionItem and setExchangeClickListener before bindView, because
 * bindView reads both fields and does not rebind by itself. A tap on the row opens the bet detail
 * screen for the book. A tap on the exchange area goes to the supplied listener.
 */
package com.jaltelio.QDReader.ui.viewholder.newbookcollection

import android.view.View
import android.widget.TextView
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.widget.QDUIBookCoverView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.repository.entity.FictionSelectionItem
import com.jaltelio.QDReader.ui.activity.NewBookBetDetailActivity
import com.jaltelio.QDReader.ui.widget.VoteProgressView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.qdutils.NumberUtils

class CollectionBetHolder(view: View) : CollectionRecyclerHolder(view), View.OnClickListener {
    /**
     * Views are looked up lazily on first use, so the title font is applied only once per holder.
     */
    private val tvTitle: TextView by lazy { this.view.findViewById<TextView>(R.id.title).apply { FontHelper.applyFont(this) } }
    private val ivBookCover: QDUIBookCoverView by lazy { this.view.findViewById<QDUIBookCoverView>(R.id.ivBookCover) }
    private val tvBookName: TextView by lazy { this.view.findViewById<TextView>(R.id.tvBookName) }
    private val tvAuthorName: TextView by lazy { this.view.findViewById<TextView>(R.id.tvAuthor) }
    private val tvBookBase: TextView by lazy { this.view.findViewById<TextView>(R.id.tvBookBase) }
    private val tvBookWords: TextView by lazy { this.view.findViewById<TextView>(R.id.tvBookWords) }
    private val tvBookBrief: TextView by lazy { this.view.findViewById<TextView>(R.id.tvBookInfo) }
    private val tvBetDesc: TextView by lazy { this.view.findViewById<TextView>(R.id.tvBetDesc) }
    private val voteProgress: VoteProgressView by lazy { this.view.findViewById<VoteProgressView>(R.id.pbBitProgress) }
    /**
     * On first access, this sets the exchange button text and tags the layout with 5. The click
     * listener is attached later, in bindView.
     */
    private val exchangeLayout: View by lazy {
        this.view.findViewById<View>(R.id.layoutExchange).apply {
            findViewById<TextView>(ViewIds.tvExchange).text = ctx.getString(R.string.awe)
            tag = 5
        }
    }
    /**
     * Only read in bindView, so setting it after a bind has no effect until the next bind.
     */
    private var exchangeClickListener: View.OnClickListener? = null

    /**
     * Every row of this type hides the readers area and the divider and relabels addTv. The whole
     * row is the click target handled by onClick.
     */
    init {
        view.setOnClickListener(this)
        view.findViewById<View>(R.id.readers)
                .visibility = View.GONE
        view.findViewById<View>(R.id.dividerLine)
                .visibility = View.GONE
        view.findViewById<TextView>(R.id.addTv)
                .text = ctx.getString(R.string.bty)
    }

    /**
     * If this is null, bindView leaves the views unchanged and onClick only records the click.
     */
    private var fictionItem: FictionSelectionItem? = null

    /**
     * Does nothing when fictionItem or its betBookItem is null, so the views keep whatever was
     * bound before.
     */
    fun bindView() {
        fictionItem?.let { fictionItem ->
            tvTitle.text = fictionItem.Title
            fictionItem.betBookItem?.let { betBookItem ->
                ivBookCover.updateBookInfo(QDUIBookCoverView.BookInfo2(BookCoverUrls.getCoverUrl(betBookItem.bookId), 1, DensityUtil.dpToPx(4f), 1), ArrayList())
                tvBookName.text = betBookItem.bookName
                tvAuthorName.text = betBookItem.authorName
                // The same separator string goes before, between and after the category and the
                // status.
                tvBookBase.text = ctx.getString(R.string.afe) + betBookItem.category + ctx.getString(R.string.afe) + betBookItem.bookStatus + ctx.getString(R.string.afe)
                tvBookWords.text = NumberUtils.formatCount(ctx, betBookItem.wordsCount) + ctx.getString(R.string.dd2)
                tvBookBrief.text = betBookItem.description
                tvBetDesc.text = betBookItem.betDesc
                voteProgress.setMax(100)
                // nobody has bet yet: show an even split instead of dividing by zero
                if (betBookItem.betOnNum + betBookItem.betNotOnNum == 0) {
                    // These values are written back into the item, so a later bind sees 1 and 1
                    // rather than 0 and 0.
                    betBookItem.betOnNum = 1
                    betBookItem.betNotOnNum = 1
                }
                // Integer division truncates: 2 bets on and 1 bet not on gives 200 / 3 = 66.
                voteProgress.setProgress(betBookItem.betOnNum * 100 / (betBookItem.betOnNum + betBookItem.betNotOnNum))
                exchangeLayout.setOnClickListener(exchangeClickListener)

                // Records an exposure event on every bind, keyed by the book id and the item's
                // StatId column.
                AutoTracker.track(AutoTrackerItem.Builder()
                        .setPn("NewBookCollectionActivity")
                        .setDt("1")
                        .setDid(betBookItem.bookId.toString())
                        .setCol(fictionItem.StatId)
                        .buildCol())
            }
        }
    }

    /**
     * The detail screen opens only when both the item and its bet book exist. The click is tracked
     * in every case.
     */
    override fun onClick(v: View?) {
        fictionItem?.run {
            betBookItem?.run {
                NewBookBetDetailActivity.start(ctx, bookId)
            }
        }
        AppClickTracker.trackView(v)
    }

    /**
     * Stores the item only; call bindView afterwards to refresh the views.
     */
    fun setFictionItem(item: FictionSelectionItem?) {
        fictionItem = item
    }

    fun setExchangeClickListener(listener: View.OnClickListener?) {
        exchangeClickListener = listener
    }
}
