/*
 * Fills the book header row of the chapter list from the entry's book data: the title, a one-line
 * summary, category names and a collapsible description. Only the description reacts to taps. It
 * expands itself and reports a click event.
 */
package com.jaltelio.QDReader.ui.adapter.readpage

import android.view.View
import android.widget.TextView
import com.qd.ui.component.widget.textview.QDUICollapsedTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.ui.fragment.bookpage.QDChapterContentFragment
import com.tencent.matrix.trace.core.AppMethodBeat
import app.skin.SkinManager2

class BookInfoViewHolder(val containerView: View) : BaseChapterViewHolder(containerView) {

    override fun bind(model: QDChapterContentFragment.ChapterContentEntry) {
        AppMethodBeat.i(30479)
        // When the entry carries no book data nothing is set, so a recycled view keeps whatever
        // text it showed before.
        model.bookListBean?.let { bookListBean ->
            containerView.findViewById<TextView>(R.id.tvBookName).run {
                text = bookListBean.bookName
            }
            containerView.findViewById<TextView>(R.id.tvBaseInfo).run {
                // Author, status and the formatted word count are joined with the same separator
                // string between them, and a unit string is appended after the count.
                text = bookListBean.authorName + getStringById(R.string.afe) + bookListBean.actionStatus + getStringById(R.string.afe) + NumberFormatter.formatChinese(bookListBean.wordsCount) + getStringById(R.string.dd2)
            }
            containerView.findViewById<TextView>(R.id.tvCategory).run {
                text = bookListBean.categoryName
            }
            containerView.findViewById<TextView>(R.id.tvSubCategory).run {
                text = bookListBean.subCategoryName
            }
            containerView.findViewById<QDUICollapsedTextView>(R.id.tvBookDesc).run {
                text = bookListBean.description
                // The fold icon is picked from the current skin at bind time, so a skin switch
                // takes effect only when the row is bound again.
                setExpandedDrawableRes(if (SkinManager2.getInstance().isDarkSkin) R.drawable.vector_text_fold_dark else R.drawable.vector_text_fold)
                setExpandable(true)
                setOnClickListener {
                    AppMethodBeat.i(30462)
                    // A tap on an already expanded description does not collapse it here. Only a
                    // tap that expands it sends the tracking event, while the generic view
                    // tracking below runs on every tap.
                    if (!this.isExpanded()) {
                        this.expand()
                        AutoTracker.trackClick(
                            AutoTrackerItem.Builder()
                                .setPn("QDBookPageActivity")
                                .setPdt("1")
                                .setPdid(bookListBean.bookId.toString())
                                .setBtn("tvBookDesc")
                                .buildClick()
                        )
                    }
                    AppClickTracker.trackView(it)
                    AppMethodBeat.o(30462)
                }
            }
        }
        AppMethodBeat.o(30479)
    }
}
