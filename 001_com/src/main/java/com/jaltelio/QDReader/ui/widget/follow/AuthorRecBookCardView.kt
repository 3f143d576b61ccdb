/*
 * Shows the first book of a follow-feed module as a card with its cover, name, a
 * category/status/word-count line, and a read marker when the book is in browser history. The
 * constructor inflates the layout and caches its child views. The host calls setForward before
 * bindData, because bindData reads forward to pick the background colour. fromInfo and userId are
 * read only when the card is tapped. bindData swaps in an error layout when the module has no
 * books, and onViewRecycled clears the cover image load.
 */
package com.jaltelio.QDReader.ui.widget.follow

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.skin.SkinManager2
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.PixelUtil
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.database.dao.BrowserHistoryDao
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.FollowContentModule
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.yw.baseutil.qdutils.NumberUtils

class AuthorRecBookCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FollowCard {
    /**
     * Page name sent with click tracking; it is read at tap time, so setting it after bindData
     * still takes effect.
     */
    private var fromInfo: String? = null
    private var contentView: View
    private var bookCover: ImageView
    private var bookNameView: TextView
    private var bookInfoView: TextView
    private var bookLayout: QDUIRoundRelativeLayout
    private var readIcon: ImageView

    /**
     * Sent as ex2 in click tracking, as a decimal string.
     */
    var userId:Long = 0
    /**
     * Picks the card background colour; a change only shows at the next bindData.
     */
    private var forward = false
    init {
        AppMethodBeat.i(29886)
        contentView = LayoutInflater.from(context).inflate(R.layout.follow_card_authorbook_layout, this, true)
        bookCover = contentView.findViewById(R.id.ivBookCover)
        bookNameView = contentView.findViewById(R.id.tvBookName)
        bookInfoView = contentView.findViewById(R.id.tvBookInfo)
        bookLayout = contentView.findViewById(R.id.layoutBook)
        readIcon = contentView.findViewById(R.id.ivRead)
        AppMethodBeat.o(29886)
    }

    /**
     * Fills both text views and loads the cover from the book id, with a 4-unit corner radius
     * converted to pixels and the same drawable as placeholder and error image.
     */
    private fun bindBookInfo(bookName: String, bookInfo: String, bookId: Long) {
        AppMethodBeat.i(29802)
        bookNameView.text = bookName
        bookInfoView.text = bookInfo
        YWImageLoader.loadRoundImage(bookCover, BookCoverUrls.getCoverUrl(bookId), PixelUtil.intToPixels(4), 0, 0,
            R.drawable.a8g, R.drawable.a8g)
        AppMethodBeat.o(29802)
    }

    override fun bindData(dataModel: FollowContentModule?) {
        AppMethodBeat.i(29831)
        // A null dataModel gives a null type, so any module that is not type 15 returns here and
        // leaves the card unchanged.
        dataModel?.type.let {
            if (it != 15) {
                AppMethodBeat.o(29831)
                return
            }
            val bookList = dataModel?.authorBooks
            // A null or empty book list removes every child and inflates the error layout in its
            // place.
            if (bookList.isNullOrEmpty()) {
                removeAllViews()
                LayoutInflater.from(context).inflate(R.layout.follow_item_error_layout, this, true)
                AppMethodBeat.o(29831)
                return
            }
            if (forward){
                bookLayout.setBackgroundColor(SkinManager2.getColor(R.color.a22))
            }else{
                bookLayout.setBackgroundColor(SkinManager2.getColor(R.color.a27))
            }
            // Only the first book is shown; a null first entry leaves the views as they were.
            val data = bookList[0]
            data?.let { book ->
                val sb = StringBuilder()
                sb.append(book.category ?: "")
                book.status?.let {
                    sb.append(" · $it")
                }
                val wordsCount = NumberUtils.formatCount(context, book.wordsCount)
                if (wordsCount.isNullOrEmpty().not()) {
                    sb.append(" · $wordsCount")
                }
                val bookName = book.bookName ?: ""
                val bookInfo = sb.toString()
                bindBookInfo(bookName, bookInfo, book.bookId)
                // The read icon shows only when this book id already exists in browser history.
                readIcon.visibility = if(BrowserHistoryDao.exists(data.bookId)) View.VISIBLE else View.GONE
                // This replaces any listener set through setAccessoryClickListener on the same
                // view; whichever call comes later wins.
                contentView.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        AppMethodBeat.i(29693)
                        val actionURL = book.actionUrl
                        // A blank action URL skips navigation, but the click is still tracked.
                        if (!StringUtils2.isBlank(actionURL)){
                            ActionUrlProcess.process(context,
                                Uri.parse(actionURL))
                        }
                        AutoTracker.track(
                            AutoTrackerItem.Builder()
                                .setPn(fromInfo)
                                .setCol("focusblog")
                                .setBtn("layoutBook")
                                .setDt("15")
                                .setDid("15")
                                .setEx1("1")
                                .setEx2(userId.toString())
                                .buildClick()
                        );
                        AppClickTracker.trackClick(v)
                        AppMethodBeat.o(29693)
                    }

                })
            }

        }
        AppMethodBeat.o(29831)
    }

    /**
     * Clears the cover load so a recycled card does not keep the previous image request.
     */
    override fun onViewRecycled() {
        AppMethodBeat.i(29863)
        YWImageLoader.clear(bookCover)
        AppMethodBeat.o(29863)
    }

    /**
     * Sets the listener on the same view that bindData gives its own click listener.
     */
    override fun setAccessoryClickListener(listener: OnClickListener) {
        AppMethodBeat.i(29857)
        contentView.setOnClickListener(listener)
        AppMethodBeat.o(29857)
    }

    override fun setForward(isForward: Boolean) {
        forward = isForward
    }

    override fun setFromInfo(info: String) {
        AppMethodBeat.i(29838)
        fromInfo = info
        AppMethodBeat.o(29838)
    }
}
