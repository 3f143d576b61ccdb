/*
 * Fills one book row with its cover, title, a joined subtitle, the description and a shelf button.
 * The button either adds the book to the shelf or opens it in the reader. bindData replaces both
 * click listeners on every bind, so each recycled view acts on the book it currently shows. It
 * also sends a column event to AutoTracker each time it runs, and a click event for each tap. If
 * the bean has no categoryItemBookListBean, nothing is rebound, and the recycled view keeps its
 * previous text and listeners.
 */
package com.jaltelio.QDReader.ui.adapter

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUIRoundImageView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.BookItem
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.repository.entity.bookpage.bookpage.CategoryCombineBean
import com.jaltelio.QDReader.ui.activity.QDReaderActivity
import com.jaltelio.QDReader.util.NavigationHelper
import com.ixlefen.component.imageloader.YWImageLoader
import com.yw.baseutil.qdutils.NumberUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.extensions.LayoutContainer

class HotCategoryBookListViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    private val headImage: QDUIRoundImageView = containerView.findViewById(R.id.ivHead)
    private val titleView: TextView = containerView.findViewById(R.id.tvTitle)
    private val subTitleView: TextView = containerView.findViewById(R.id.tvSubTitle)
    private val descView: TextView = containerView.findViewById(R.id.tvDesc)
    private val addButton: QDUIButton = containerView.findViewById(R.id.btnAdd)

    fun bindData(bean: CategoryCombineBean) {
        // This early return happens before any listener is set, so the row keeps the previous
        // book's click handlers.
        val bookListBean = bean.categoryItemBookListBean ?: return
        // Tapping the row opens book detail as a text book and logs a click tagged
        // "containerView".
        containerView.setOnClickListener {
            NavigationHelper.openBookDetail(containerView.context, bookListBean.bookId, QDBookType.TEXT.value)
            AutoTracker.track(AutoTrackerItem.Builder()
                .setPn("QDBookPageInfoListFragment")
                .setPdt(8.toString())
                .setPdid(1.toString())
                .setCol("categorybook")
                .setBtn("containerView")
                .setDt(1.toString())
                .setDid(bookListBean.bookId.toString())
                .setEx1(bookListBean.statId)
                .buildClick()
            )
        }

        val context = containerView.context
        val coverUrl = BookCoverUrls.getCoverUrl(bookListBean.bookId)
        YWImageLoader.loadImage(headImage, coverUrl)
        titleView.text = bookListBean.bookName
        // The subtitle joins author, category, status and formatted word count, separated by
        // R.string.afe, with R.string.dd2 appended after the count.
        subTitleView.text = StringBuffer()
            .append(bookListBean.authorName)
            .append(context.getString(R.string.afe))
            .append(bookListBean.categoryName)
            .append(context.getString(R.string.afe))
            .append(bookListBean.actionStatus)
            .append(context.getString(R.string.afe))
            .append(NumberUtils.formatCount(context, bookListBean.wordsCount))
            .append(context.getString(R.string.dd2))
            .toString();

        descView.text = bookListBean.description
        // This sets the starting look only: state 1 with b19 when the book is not on the shelf,
        // and state 0 with b82 when it is.
        val addToBookrack = QDBookManager.getInstance().isBookAvailable(bookListBean.bookId)
        if (!addToBookrack) {
            addButton.setButtonState(1)
            addButton.text = context.getString(R.string.b19)
        } else {
            addButton.setButtonState(0)
            addButton.text = context.getString(R.string.b82)
        }

        addButton.setOnClickListener {
            // Shelf state is read again on every click
            val inBookrack = QDBookManager.getInstance().isBookAvailable(bookListBean.bookId)
            if (!inBookrack) {
                // addBook is given a minimal BookItem holding only id, name and type "qd". The
                // result is observed on the main thread because the toast and button updates touch
                // views.
                QDBookManager.getInstance().addBook(BookItem().also { i ->
                    i.QDBookId = bookListBean.bookId
                    i.BookName = bookListBean.bookName
                    i.Type = "qd"
                }, false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { it ->
                        if (it) {
                            QDToast.show(context, context.getString(R.string.b1_), true)
                            // After a successful add, the button changes to state 0. The next tap
                            // re-reads the shelf and takes the reader branch.
                            addButton.setText(context.getString(R.string.b8f))
                            addButton.setButtonState(0)
                        } else {
                            QDToast.show(context, context.getString(R.string.b1b), false)
                        }
                    };
            } else {
                // The book is already on the shelf, so it opens in QDReaderActivity.
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing reader instance forward
                // instead of stacking a new one.
                val intent = Intent()
                intent.putExtra("QDBookId", bookListBean.bookId)
                intent.putExtra("from", "BookLookForDetailActivity")
                intent.setClass(context, QDReaderActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                context.startActivity(intent)
            }
            // spdid uses inBookrack as read before the add, so a tap that adds the book logs 0 and
            // a tap that opens the reader logs 1. This holds even if the add fails.
            AutoTracker.track(AutoTrackerItem.Builder()
                .setPn("QDBookPageInfoListFragment")
                .setPdt(8.toString())
                .setPdid(1.toString())
                .setCol("categorybook")
                .setBtn("btnAdd")
                .setDt(1.toString())
                .setDid(bookListBean.bookId.toString())
                .setSpdt(15.toString())
                .setSpdid((if (!inBookrack) 0 else 1).toString())
                .setEx1(bookListBean.statId)
                .buildClick()
            )
        }

        // This exposure event fires on every bind, so a row that scrolls out and back in logs it
        // again.
        AutoTracker.track(AutoTrackerItem.Builder()
            .setPn("QDBookPageInfoListFragment")
            .setPdt(8.toString())
            .setPdid(1.toString())
            .setCol("categorybook")
            .setDt(1.toString())
            .setDid(bookListBean.bookId.toString())
            .setEx1(bookListBean.statId)
            .buildCol()
        )

    }
}
