/*
 * Toggles a book's bookshelf membership on click. It removes the book through BookDisplayHelper
 * when it was on the shelf and otherwise adds it through QDBookManager, shows a toast, then asks
 * the adapter to redraw the row.
 */
package com.jaltelio.QDReader.ui.adapter

import android.view.View
import android.widget.Toast
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.BookItem
import com.jaltelio.QDReader.util.BookDisplayHelper
import com.tencent.matrix.trace.core.AppMethodBeat

internal class BookshelfToggleClickListener(
    private val isInBookshelf: Boolean,
    private val bookId: Long,
    private val bookshelfView: View,
    private val index: Int,
    private val adapter: FindRebornAdapter,
    private val holder: PostCardViewHolder,
    private val viewModel: FindRebornViewModel,
    private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        AppMethodBeat.i(31060)
        val bookItem = QDBookManager.getInstance().getBookByQdId(bookId)
        // isInBookshelf was fixed when the listener was built, so the branch follows the state at
        // that time rather than a fresh lookup.
        if (isInBookshelf) {//从书架移除
            val delList = arrayListOf(bookItem)
            if (BookDisplayHelper.deleteBooks(delList, "FindRebornAdapter-" + "发现页从书架移除")) {
                // The removal toast appears only when deleteBooks reports success; the add path
                // below toasts unconditionally.
                QDToast.show(adapter.ctx, R.string.cyd, Toast.LENGTH_SHORT)
            }
        } else {//添加到书架
            QDBookManager.getInstance().addBook(BookItem().apply { QDBookId = bookId }, false)
            QDToast.show(adapter.ctx, R.string.a2z, Toast.LENGTH_SHORT)
        }
        // Rebinds the row at the position captured at construction, whichever branch ran and
        // whether or not the deletion succeeded.
        adapter.notifyItemChanged(position)
        AppClickTracker.trackView(v)
        AppMethodBeat.o(31060)
    }
}
