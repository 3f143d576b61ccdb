/*
 * Opens the series book list screen on click: onClick builds an explicit Intent with a formatted
 * group title and a list URL, starts BookListActivity from the detail activity, then reports the
 * click.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Intent
import android.view.View
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.repository.api.legeacy.Urls
import com.jaltelio.QDReader.repository.entity.BookDetail
import com.jaltelio.QDReader.repository.entity.BookPartInfo
import com.tencent.matrix.trace.core.AppMethodBeat

internal class BookListClickListener(
    private val bookName: String,
    private val defaultName: String,
    private val list: List<*>?,
    private val detail: BookDetail,
    info: BookPartInfo,
    private val activity: QDBookDetailActivity
) : View.OnClickListener {
    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View) {
        AppMethodBeat.i(35593)
        val intent = Intent()
        intent.setClass(activity, BookListActivity::class.java)
        // The title uses defaultName when bookName is blank, and list?.size passes null when list
        // is null.
        intent.putExtra(
            "GroupName", String.format(
                activity.getString(R.string.shuming_xilie_shuliang),
                if (StringUtils2.isBlank(bookName)) defaultName else bookName,
                list?.size
            )
        )
        // Series books are listed by their source book, so baseBookInfo and its sourceBookId must
        // be non-null here or !! throws before the screen starts.
        val bookId = if (detail.isForSeriesBook) detail.baseBookInfo?.sourceBookId!! else activity.qdBookId
        intent.putExtra("Url", com.jaltelio.QDReader.component.api.Urls.getSeriesBookListUrl(bookId))
        activity.startActivity(intent)
        AppClickTracker.trackView(v)
        AppMethodBeat.o(35593)
    }
}
