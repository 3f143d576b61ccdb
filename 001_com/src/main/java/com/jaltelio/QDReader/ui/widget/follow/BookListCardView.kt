/*
 * Shows a book list in a follow feed card. bindData accepts only type 4 models with a positive
 * bookListId, sets the background from the forward flag, passes up to three book ids to the
 * overlapped cover view, and fills the name and description. Any other bookList replaces the
 * card's children with an error layout. setFromInfo feeds isNowInPublish, which starts out false
 * because of the field's default value.
 */
package com.jaltelio.QDReader.ui.widget.follow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.display.DensityUtils
import app.skin.SkinManager2
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.repository.entity.FollowContentModule
import com.jaltelio.QDReader.repository.entity.FollowTypeBookList
import com.jaltelio.QDReader.ui.widget.QDTripleOverlappedImageView
import com.tencent.matrix.trace.core.AppMethodBeat

class BookListCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FollowCard {
    /**
     * Inflate with attachToRoot true returns this FrameLayout, so mContentView is the card itself.
     */
    private lateinit var mContentView: View
    private val mBookListCover: QDTripleOverlappedImageView
    private val mBookListNameTv: TextView
    private val mBookListDescTv: TextView
    private val mLayout: LinearLayout
    private var mBookList: FollowTypeBookList? = null
    private var isForward: Boolean = false

    init {
        AppMethodBeat.i(29904)
        mContentView = LayoutInflater.from(context).inflate(R.layout.follow_booklistcard_layout, this, true)
        mBookListCover = mContentView.findViewById(R.id.ivBookListCover)
        mBookListNameTv = mContentView.findViewById(R.id.tvBookListName)
        mBookListDescTv = mContentView.findViewById(R.id.tvBookListInfo)
        mLayout = mContentView.findViewById(R.id.layout)
        AppMethodBeat.o(29904)
    }

    /**
     * Defaults to "QDFollowFragment" rather than null. It is declared after init, which works
     * because init never reads it.
     */
    private var fromInfo: String? = "QDFollowFragment"

    private fun setBookList(bookId1: Long, bookId2: Long, bookId3: Long) {
        AppMethodBeat.i(29828)
        // Four dp converted to pixels, passed as the corner radius for the covers.
        val cornerRadius = DensityUtils.dpToPx(4f)
        mBookListCover.setBookIds(bookId1, bookId2, bookId3, cornerRadius)
        AppMethodBeat.o(29828)
    }

    /**
     * 设置书单名
     */
    private fun setBookListInfo(bookListName: String) {
        AppMethodBeat.i(29835)
        mBookListNameTv.text = bookListName
        AppMethodBeat.o(29835)
    }

    /**
     * 设置书单简介
     */
    private fun setBookListDesc(bookListDescName: String) {
        AppMethodBeat.i(29845)
        mBookListDescTv.text = bookListDescName
        AppMethodBeat.o(29845)
    }

    /**
     * Null models and any type other than 4 are ignored; the early return pairs AppMethodBeat.o
     * with the entry call.
     */
    override fun bindData(dataModel: FollowContentModule?) {
        AppMethodBeat.i(29856)
        dataModel?.let { model ->
            if (model.type != 4) {
                AppMethodBeat.o(29856)
                return
            }
            var bookList: FollowTypeBookList? = model.bookList

            if(bookList != null && bookList.bookListId > 0) {
                if (isForward) {
                    mLayout.setBackgroundColor(SkinManager2.getColor(R.color.a22))
                } else {
                    mLayout.setBackgroundColor(SkinManager2.getColor(R.color.a27))
                }
                mBookList = bookList
                // Null or empty bookIds hide the cover. Otherwise missing slots are filled with 0
                // and only the first three ids are used: [11, 22] gives (11, 22, 0) and [11, 22,
                // 33, 44] gives (11, 22, 33).
                bookList.bookIds.let {
                    if (it.isNullOrEmpty()) {
                        mBookListCover.visibility = View.GONE
                    } else {
                        mBookListCover.visibility = View.VISIBLE
                        when (it.size) {
                            1 -> {
                                setBookList(it[0], 0, 0)
                            }
                            2 -> {
                                setBookList(it[0], it[1], 0)
                            }
                            0 -> {
                                setBookList(0, 0, 0)
                            }
                            else -> {
                                setBookList(it[0], it[1], it[2])
                            }
                        }
                    }
                }
                // A null name or desc skips that update, leaving whatever text the view already
                // holds.
                bookList.name?.let { setBookListInfo(it) }
                bookList.desc?.let { setBookListDesc(it) }
            } else {
                // An absent list, or a bookListId of 0 or less, replaces the card's children with
                // the error layout.
                removeAllViews()
                LayoutInflater.from(context).inflate(R.layout.follow_item_error_layout, this, true)

            }
        }

        AppMethodBeat.o(29856)
    }

    override fun onViewRecycled() {
        AppMethodBeat.i(29885)
        // Clears the three cover images when the card is recycled.
        mBookListCover.clearCoverImages()
        AppMethodBeat.o(29885)
    }

    /**
     * 正在发布
     */
    fun isNowInPublish(): Boolean {
        AppMethodBeat.i(29893)
        // True only when fromInfo is exactly "QDUserDynamicPublishActivity"; the default value
        // gives false.
        val isInPublish = ("QDUserDynamicPublishActivity" == fromInfo)
        AppMethodBeat.o(29893)
        return isInPublish
    }

    override fun setAccessoryClickListener(listener: OnClickListener) {
        AppMethodBeat.i(29877)
        // Set on mContentView, which is this card, so the listener survives removeAllViews.
        mContentView.setOnClickListener(listener)
        AppMethodBeat.o(29877)
    }

    override fun setFromInfo(fromInfo: String) {
        AppMethodBeat.i(29864)
        this.fromInfo = fromInfo
        AppMethodBeat.o(29864)
    }

    override fun setForward(isForward: Boolean) {
        this.isForward = isForward
    }
}
