/*
 * Adapts author-recommended books for a recycler. The caller fills the public books list and the
 * item count follows its size. Each bound row shows a rounded cover, a read marker, the name and a
 * formatted word count. Its book area gets a BookClickListener, which opens the book's action URL
 * and logs a click tagged with the adapter's fromInfo and userId.
 */
package com.jaltelio.QDReader.ui.widget.follow

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.QDUIRoundImageView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.database.dao.BrowserHistoryDao
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.AuthorRecBook
import com.ixlefen.component.imageloader.YWImageLoader
import com.qd.ui.component.util.BookCoverUrls
import com.yw.baseutil.qdutils.NumberUtils

class AuthorRecBookAdapter(val context: Context, val fromInfo: String, val userId: Long)
    : QDRecyclerViewAdapter<Any>(context) {

    /**
     * Replaced or mutated directly by the caller, and nothing is copied. As usual with
     * RecyclerView, changes appear only after the adapter is notified.
     */
    var books: MutableList<AuthorRecBook> = ArrayList()

    override fun getContentItemCount(): Int {
        return books.size
    }

    override fun getItem(position: Int): Any? {
        return getBookAt(position)
    }

    override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder?, position: Int) {
        // A null holder, or a position where getBookAt yields null, leaves the row as it was.
        contentViewHolder?.let { holder ->
            getBookAt(position)?.let { rec ->
                val bookId = rec.bookId
                holder.itemView.run {
                    YWImageLoader.loadRoundImage(findViewById<QDUIRoundImageView>(ViewIds.ivBookCover),
                            BookCoverUrls.getCoverUrl(bookId), intToPixels(4), 0, 0, R.drawable.a8g, R.drawable.a8g)
                    // Queries browsing history on every bind, showing the read marker only for
                    // books found there.
                    val isRead = BrowserHistoryDao.exists(bookId)
                    findViewById<ImageView>(ViewIds.ivRead).visibility = if (isRead) View.VISIBLE else View.GONE
                    findViewById<TextView>(ViewIds.tvBookName).text = rec.bookName
                    findViewById<TextView>(ViewIds.tvBookCount).text = NumberUtils.formatCount(this@AuthorRecBookAdapter.context, rec.wordsCount)
                    // A new listener is made per bind, so it always carries the book currently in
                    // this row.
                    findViewById<LinearLayout>(ViewIds.layoutBook).setOnClickListener(BookClickListener(rec, holder, this@AuthorRecBookAdapter, position))
                }
            }
        }
    }

    override fun onCreateContentItemViewHolder(parent: ViewGroup?, contentViewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.follow_card_authorbook_item_layout, parent, false)
        return UserRecViewHolder(view)
    }


    /**
     * getOrNull turns out-of-range positions, negatives included, into null instead of throwing.
     */
    fun getBookAt(position: Int): AuthorRecBook? {
        return books.getOrNull(position)
    }


    class BookClickListener(val book: AuthorRecBook, holder: RecyclerView.ViewHolder?,
                            val adapter: AuthorRecBookAdapter, position: Int) : View.OnClickListener {

        override fun onClick(view: View) {
            val actionUrl = book.actionUrl
            // Blank action URLs skip navigation, but the click is still tracked below.
            if (!StringUtils2.isBlank(actionUrl)) {
                ActionUrlProcess.process(adapter.context, Uri.parse(actionUrl))
            }

            // The column, button and type fields are fixed. Only the page name and the user id
            // vary between adapter instances.
            AutoTracker.track(AutoTrackerItem.Builder()
                    .setPn(adapter.fromInfo)
                    .setCol("focusblog")
                    .setBtn("layoutBook")
                    .setDt("15")
                    .setDid("15")
                    .setEx1("1")
                    .setEx2(adapter.userId.toString())
                    .buildClick())

            AppClickTracker.trackView(view);
        }
    }


}
