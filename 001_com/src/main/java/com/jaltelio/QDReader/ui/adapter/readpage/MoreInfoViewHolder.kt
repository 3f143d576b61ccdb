/*
 * Binds a row with a reason text and a shelf button. bind labels the button from QDBookManager's
 * shelf state and routes taps to addBookShelf. addBookShelf reads that state again, so the action
 * follows the shelf at tap time rather than at bind time. Depending on that state, the book is
 * either opened directly or added to the shelf first.
 */
package com.jaltelio.QDReader.ui.adapter.readpage

import android.view.View
import android.widget.TextView
import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.component.rx.observeOnMainSingle
import com.jaltelio.QDReader.core.util.TextMeasureUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.BookItem
import com.jaltelio.QDReader.repository.entity.bookpage.bookpage.BookListBean
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.fragment.bookpage.QDChapterContentFragment
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.functions.Consumer

class MoreInfoViewHolder(val containerView: View) : BaseChapterViewHolder(containerView) {

    /**
     * Both paths open reading at the book's secondChapterId through the host BaseActivity; the add
     * path does so only after QDBookManager reports true.
     */
    private fun addBookShelf(bean: BookListBean, button: QDUIButton) {
        AppMethodBeat.i(30481)
        val isAdd = QDBookManager.getInstance().isBookAvailable(bean.bookId)
        if (isAdd) {
            (containerView.context as BaseActivity).let {
                it.openReadingActivity(it, bean.bookId, bean.secondChapterId)
            }
        } else {
            // The new shelf item carries only the id, the name and the type "qd". The add result
            // arrives asynchronously and is handled on the main thread.
            QDBookManager.getInstance().addBook(BookItem().apply {
                QDBookId = bean.bookId
                BookName = bean.bookName
                Type = "qd"
            }, false)
                    .observeOnMainSingle()
                    .subscribe(Consumer { aBoolean ->
                        AppMethodBeat.i(30482)
                        (containerView.context as BaseActivity).let {
                            // On true, the button switches to the same label bind uses for a book
                            // already on the shelf, so a later rebind shows the same text.
                            if (aBoolean) {
                                button.text = getStringById(R.string.b3m)
                                QDToast.show(containerView.context, getStringById(R.string.b1_), true, TextMeasureUtil.getToastOffset(it))
                                it.openReadingActivity(it, bean.bookId, bean.secondChapterId)
                            } else {
                                // On false, the button keeps its label and nothing opens, so a
                                // second tap tries the add again.
                                QDToast.show(containerView.context, getStringById(R.string.b1b), false, TextMeasureUtil.getToastOffset(it))
                            }
                        }
                        AppMethodBeat.o(30482)
                    })
        }

        // The click is tracked in both branches right away, before any asynchronous add has
        // finished.
        AutoTracker.trackClick(
            AutoTrackerItem.Builder()
                .setPn("QDBookPageActivity")
                .setPdt("1")
                .setPdid(bean.bookId.toString())
                .setBtn("btnAddShelf")
                .buildClick()
        )
        AppMethodBeat.o(30481)
    }

    override fun bind(model: QDChapterContentFragment.ChapterContentEntry) {
        AppMethodBeat.i(30470)
        model.bookListBean?.run {
            val addBtn = containerView.findViewById<QDUIButton>(R.id.btnAddBookShelf)
            with(addBtn) {
                if (QDBookManager.getInstance().isBookAvailable(bookId)) {
                    text = getStringById(R.string.b3m)
                } else {
                    text = getStringById(R.string.b1g)
                }
                // The listener captures this bean and the button. The tap re-checks shelf state in
                // addBookShelf rather than relying on the label set above.
                setOnClickListener { view ->
                    AppMethodBeat.i(30498)
                    addBookShelf(this@run, addBtn)
                    AppClickTracker.trackView(view)
                    AppMethodBeat.o(30498)
                }
            }
            val tvReason = containerView.findViewById<TextView>(R.id.tvReason)
            // A null reason leaves the view's previous text in place.
            reason?.let {
                tvReason.text = it
            }
        }
        AppMethodBeat.o(30470)
    }
}
