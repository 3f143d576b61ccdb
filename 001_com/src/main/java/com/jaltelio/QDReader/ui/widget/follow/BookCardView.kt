/*
 * Shows one book inside a follow feed card. bindData accepts only type 3 models with a positive
 * bookId, fills cover, name and an author/status line, and picks the background from the forward
 * flag. setFromInfo and setForward only store values, so they must be called before bindData to
 * take effect. An invalid book swaps the children for an error layout, and restoreContentLayout
 * re-inflates the card and re-points every view field on the next valid bind.
 */
package com.jaltelio.QDReader.ui.widget.follow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.skin.SkinManager2
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.core.util.PixelUtil
import com.jaltelio.QDReader.repository.entity.FollowContentModule
import com.jaltelio.QDReader.repository.entity.FollowTypeBook
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

/**
 * 动态页内的书籍卡片
 *
 */
class BookCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FollowCard {
    /**
     * The card layout is inflated with attachToRoot true, so inflate returns this FrameLayout
     * itself. mContentView is therefore the card, not an inner child, and removeAllViews does not
     * detach it.
     */
    private lateinit var mContentView: View
    private lateinit var mBookCoverIv: ImageView
    private lateinit var mBookNameTv: TextView
    private lateinit var mBookInfoTv: TextView
    private lateinit var mAddToShelfBtn: QDUIButton
    private lateinit var mCloseIv: ImageView
    private lateinit var mBookLayout: QDUIRoundRelativeLayout
    /**
     * Compared in bindData against one activity name. It is null until setFromInfo runs, which
     * keeps the add-to-shelf button hidden.
     */
    private var fromInfo: String? = null
    /**
     * Read only in bindData to choose the background color, so a change shows only after the next
     * bind.
     */
    private var isForward: Boolean = false

    init {
        AppMethodBeat.i(29814)
        mContentView =
            LayoutInflater.from(context).inflate(R.layout.follow_bookcard_layout, this, true)
        mBookCoverIv = mContentView.findViewById(R.id.ivBookCover)
        mBookNameTv = mContentView.findViewById(R.id.tvBookName)
        mBookInfoTv = mContentView.findViewById(R.id.tvBookInfo)
        mAddToShelfBtn = mContentView.findViewById(R.id.layoutBtn)
        mCloseIv = mContentView.findViewById(R.id.ivClose)
        mBookLayout = mContentView.findViewById(R.id.layoutBook)
        AppMethodBeat.o(29814)
    }

    fun setAddToBookShelfListener(listener: OnClickListener) {
        AppMethodBeat.i(29744)
        mAddToShelfBtn.setOnClickListener(listener)
        AppMethodBeat.o(29744)
    }

    fun setCloseListener(listener: OnClickListener) {
        AppMethodBeat.i(29751)
        mCloseIv.setOnClickListener(listener)
        AppMethodBeat.o(29751)
    }

    /**
     * 隐藏关闭按钮
     */
    fun setHideCloseIv(isHideClose: Boolean) {
        AppMethodBeat.i(29758)
        mCloseIv.visibility = if (isHideClose) View.GONE else View.VISIBLE
        AppMethodBeat.o(29758)
    }

    /**
     * 禁用加入书架按钮并切换按钮文案
     */
    fun setHideJoinBtn(isEnable: Boolean) {
        // Passing true disables the button and shows R.string.d19; false enables it and shows
        // R.string.b19.
        AppMethodBeat.i(29768)
        mAddToShelfBtn.isEnabled = !isEnable
        mAddToShelfBtn.text = if (isEnable) {
                context.resources.getString(R.string.d19)
            } else {
                context.resources.getString(R.string.b19)
            }
        AppMethodBeat.o(29768)
    }

    /**
     * 设置书籍信息
     */
    private fun showBook(bookName: String, bookDesc: String, qdBookId: Long) {
        AppMethodBeat.i(29777)
        mBookNameTv.text = bookName
        mBookInfoTv.text = bookDesc
        // The cover URL is built from the book id by BookCoverUrls. PixelUtil.intToPixels(4) is
        // passed as the rounding argument, and R.drawable.a8g fills both of the last two drawable
        // arguments.
        YWImageLoader.loadRoundImage (mBookCoverIv, BookCoverUrls.getCoverUrl (qdBookId), PixelUtil.intToPixels(4), 0, 0, R.drawable.a8g, R.drawable.a8g)
        AppMethodBeat.o(29777)
    }

    /**
     * Null models and any type other than 3 are ignored; the early return calls AppMethodBeat.o
     * with the same number as the entry call.
     */
    override fun bindData(dataModel: FollowContentModule?) {
        AppMethodBeat.i(29783)
        dataModel?.let { model ->
            if (model.type != 3) {
                AppMethodBeat.o(29783)
                return
            }
            val book = model.book

            if(book != null && book.bookId > 0) {
                // Must run first: after an earlier error bind the view fields point at detached
                // views, and this step puts the card layout back.
                restoreContentLayout()
                if (isForward) {
                    mBookLayout.setBackgroundColor(SkinManager2.getColor(R.color.a22))
                } else {
                    mBookLayout.setBackgroundColor(SkinManager2.getColor(R.color.a27))
                }
                // This view is looked up through ViewIds.ivClose on every bind rather than through
                // mCloseIv, and made INVISIBLE so it keeps its space.
                findViewById<ImageView>(ViewIds.ivClose)?.visibility = INVISIBLE
                // With a blank name, showBook is skipped, so the name, the info line and the cover
                // keep their earlier content.
                if (!book.bookName.isNullOrBlank()) {
                    // Builds the info line from the author, then " · " and the status when the
                    // status is non-null. Author A with status S gives "A · S"; a null author with
                    // status S gives " · S"; a null status gives just the author.
                    val extraInfo = StringBuilder().apply {
                        append(book.authorName ?: "")
                        book.status?.let { status ->
                            append(" · ")
                            append(status)
                        }
                    }
                    showBook(book.bookName ?: "", extraInfo.toString(), book.bookId)
                }

                //仅在微博话题详情页显示加入书架按钮
                mAddToShelfBtn.visibility = if ("MicroBlogTrendDetailActivity" == fromInfo) VISIBLE else GONE
            } else {
                // Replaces the whole card with the error layout until a later bind with a valid
                // book restores the card layout.
                removeAllViews()
                LayoutInflater.from(context).inflate(R.layout.follow_item_error_layout, this, true)

            }
        }

        AppMethodBeat.o(29783)
    }

    private fun restoreContentLayout() {
        // findViewById returns the child now attached under that id. If it is still the same
        // object as mBookCoverIv, the card layout is in place and nothing is rebuilt.
        if (findViewById<View>(R.id.ivBookCover) === mBookCoverIv) return
        removeAllViews()
        mContentView = LayoutInflater.from(context).inflate(R.layout.follow_bookcard_layout, this, true)
        mBookCoverIv = mContentView.findViewById(R.id.ivBookCover)
        mBookNameTv = mContentView.findViewById(R.id.tvBookName)
        mBookInfoTv = mContentView.findViewById(R.id.tvBookInfo)
        mAddToShelfBtn = mContentView.findViewById(R.id.layoutBtn)
        mCloseIv = mContentView.findViewById(R.id.ivClose)
        mBookLayout = mContentView.findViewById(R.id.layoutBook)
    }

    override fun onViewRecycled() {
        AppMethodBeat.i(29797)
        YWImageLoader.clear(mBookCoverIv)
        AppMethodBeat.o(29797)
    }

    override fun setAccessoryClickListener(listener: OnClickListener) {
        AppMethodBeat.i(29793)
        // mContentView is this card, so the listener stays attached even after the children are
        // replaced by the error layout.
        mContentView.setOnClickListener(listener)
        AppMethodBeat.o(29793)
    }

    override fun setFromInfo(fromInfo: String) {
        AppMethodBeat.i(29787)
        this.fromInfo = fromInfo
        AppMethodBeat.o(29787)
    }

    override fun setForward(isForward: Boolean) {
        this.isForward = isForward
    }
}
