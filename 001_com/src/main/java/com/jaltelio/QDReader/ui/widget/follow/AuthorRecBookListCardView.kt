/*
 * Shows an author's recommended books as one grid row of four. bindData accepts only type-15
 * modules with at least four books, and otherwise swaps in an error layout. On a later valid bind
 * it re-inflates the grid if the error layout had replaced it. Each bind builds a new adapter from
 * the current fromInfo and userId, so both must be set before bindData.
 */
package com.jaltelio.QDReader.ui.widget.follow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView
import com.jaltelio.QDReader.repository.entity.AuthorRecBook
import com.jaltelio.QDReader.repository.entity.FollowContentModule
import com.jaltelio.QDReader.ui.activity.HotFollowActivity
import com.tencent.matrix.trace.core.AppMethodBeat

class AuthorRecBookListCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FollowCard {
    private var fromInfo: String? = null
    private var contentView: View
    private var bookRecyclerView: QDRecyclerView
    var userId:Long = 0

    init {
        AppMethodBeat.i(29959)
        contentView = LayoutInflater.from(context).inflate(R.layout.follow_card_authorbooks_layout, this, true)
        bookRecyclerView = contentView.findViewById(R.id.bookRv)
        AppMethodBeat.o(29959)
    }

    override fun bindData(dataModel: FollowContentModule?) {
        AppMethodBeat.i(29921)
        dataModel?.type.let {
            if (it != 15) {
                AppMethodBeat.o(29921)
                return
            }
            val bookList = dataModel?.authorBooks
            // Fewer than four books cannot fill the four-column row, so the error layout is shown
            // instead.
            if (bookList.isNullOrEmpty() || with(bookList.size) { this < 4 }){
                removeAllViews()
                LayoutInflater.from(context).inflate(R.layout.follow_item_error_layout, this, true)
                AppMethodBeat.o(29921)
                return
            }
            // After the error layout has replaced the children, the cached list is no longer found
            // under this view, so the grid layout is inflated again.
            if (findViewById<View>(R.id.bookRv) !== bookRecyclerView) {
                removeAllViews()
                contentView = LayoutInflater.from(context).inflate(R.layout.follow_card_authorbooks_layout, this, true)
                bookRecyclerView = contentView.findViewById(R.id.bookRv)
            }
            // A null fromInfo falls back to the simple class name of HotFollowActivity.
            val adapter = AuthorRecBookAdapter(context, fromInfo ?: HotFollowActivity::class.java.simpleName,userId)
            bookRecyclerView.run {
                layoutManager = GridLayoutManager(context,4)
                this.adapter = adapter
            }
            adapter.books.clear()
            val bookData = mutableListOf<AuthorRecBook>()
            // Exactly four books are always shown: 6 books take the first 4 through subList, and
            // exactly 4 books are added whole.
            if (with(bookList.size) { this >= 5 }){
                bookData.addAll(bookList.subList(0, 4))
            }else{
                bookData.addAll(bookList)
            }
            adapter.books.addAll(bookData)
            adapter.notifyDataSetChanged()
        }
        AppMethodBeat.o(29921)
    }

    /**
     * Binds to the current contentView; a re-inflation inside bindData creates a new view, so call
     * this again after such a bind.
     */
    override fun setAccessoryClickListener(listener: OnClickListener) {
        AppMethodBeat.i(29938)
        contentView.setOnClickListener(listener)
        AppMethodBeat.o(29938)
    }

    override fun onViewRecycled() {

    }

    /**
     * Forward state has no effect on this card.
     */
    override fun setForward(isForward: Boolean) {
    }

    override fun setFromInfo(info: String) {
        AppMethodBeat.i(29928)
        fromInfo = info
        AppMethodBeat.o(29928)
    }
}
