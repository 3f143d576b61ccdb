/*
 * Shows a horizontally scrolling row of a book's tags and handles taps and long presses on them.
 * bind stores the book id, name, tracker and feedback address, copies only the non-honor tags into
 * the list the adapter shares, and hides the whole view when none remain. The inner adapter styles
 * each row by tag type and reports a tracking column for every row it binds. Tapping a type 1 tag
 * opens the tag sort screen, and long-pressing any tag builds a feedback URL and shows a popup
 * that opens it. Both gestures are gated by mClickEnable, which bind turns off for comic and audio
 * books, so bind must run before anything is shown.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.skin.SkinManager2
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.popupwindow.PopupItem
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.qd.ui.component.widget.recycler.DividerDecoration
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.BookTagInfo
import com.jaltelio.QDReader.repository.entity.QDBookType
import com.jaltelio.QDReader.repository.entity.Tracker
import com.jaltelio.QDReader.repository.util.BookTypeHelper
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.QDTagSortActivity
import com.tencent.matrix.trace.core.AppMethodBeat

class BookTagModuleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    /**
     * The adapter built in init holds this same list instance, so bind clears and refills it in
     * place and then notifies; assigning a new list here would leave the adapter showing the old
     * items.
     */
    private val mTagItems = ArrayList<BookTagInfo>()
    private var mAdapter: TagAdapter? = null
    var mBookId = 0L
    private var tracker: Tracker? = null
    /**
     * Base feedback address set by bind; the long-press listener appends the query parameters to
     * it.
     */
    var url: String? = ""
    /**
     * Holds the most recent spliced feedback URL, written on long press and read later by the
     * popup item click when it opens the page.
     */
    var mFeedBackUrl: String = ""
    var mBookName: String = ""
    private var mBookType = QDBookType.TEXT

    /**
     * Both the tap and long-press handlers return early when this is false; the long press then
     * returns false so the event is not consumed.
     */
    var mClickEnable : Boolean = true

    init {
        AppMethodBeat.i(28975)
        // Inflated with no parent, so the layout's own root params are dropped and replaced by the
        // match-parent params given to addView below.
        val view = TrackingLayoutInflater.from(context).inflate(R.layout.view_book_tag_module, null)
        val ryTag = view.findViewById<RecyclerView>(R.id.recyclerView)
        ryTag?.apply {
            val divider = DividerDecoration(this.context, LinearLayoutManager.HORIZONTAL, this.context.resources.getDimensionPixelSize(R.dimen.nw), Color.WHITE, this.context.resources.getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16))
            addItemDecoration(divider)
            // Turning off nested scrolling stops horizontal tag drags from being passed to an
            // enclosing scrolling parent.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
            mAdapter = TagAdapter(this.context, R.layout.item_book_detail_tag, mTagItems)
            mAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, data: Any?, position: Int) {
                    AppMethodBeat.i(28041)

                    if (!mClickEnable) {
                        AppMethodBeat.o(28041)
                        return
                    }

                    // The cast holds because the adapter is built only on mTagItems, which holds
                    // BookTagInfo.
                    val item = data as BookTagInfo
                    // Only type 1 tags navigate on tap; taps on other types are ignored.
                    if (item.type == 1) {
                        openBookLableList(item.tagId)
                    }
                    AppMethodBeat.o(28041)
                }
            })
            adapter = mAdapter
        }
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        AppMethodBeat.o(28975)
    }

    private fun openBookLableList(bookTagId: Long) {
        AppMethodBeat.i(28937)
        QDTagSortActivity.start(context, bookTagId)
        AppMethodBeat.o(28937)
    }

    internal fun spliceFeedUrl(url: String?, bookId: Long, bookName: String?, tagId: Long, tagName: String?): String {
        AppMethodBeat.i(28947)
        // Values are appended as given without encoding, e.g. url "u", bookId 5, bookName "A",
        // tagId 7, tagName "B" gives "u?bookId=5&bookName=A&tagId=7&tagName=B"; a null string
        // appends "null".
        val appendUrl = StringBuffer().append(url).append("?bookId=").append(bookId).append("&bookName=").append(bookName).append("&tagId=").append(tagId).append("&tagName=").append(tagName).toString()
        AppMethodBeat.o(28947)
        return appendUrl
    }

    fun bind(bookId: Long, bookName: String, tagItems: List<BookTagInfo>, feedBackUrl: String?, tracker: Tracker?, bookType: QDBookType = QDBookType.TEXT) {
        AppMethodBeat.i(28923)

        mBookType = bookType

        // Comic and audio books disable both tap and long press; every other type enables them
        // again, so a reused view is reset on each bind.
        if (mBookType.value == QDBookType.COMIC.value || mBookType.value == QDBookType.AUDIO.value) {
            mClickEnable = false
        } else {
            mClickEnable = true
        }

        mBookId = bookId
        mBookName = bookName
        this.tracker = tracker
        url = feedBackUrl
        mTagItems.clear()
        for (tagItem in tagItems) {
            // Honor tags are dropped, so the row shows only ordinary tags.
            if (tagItem.isHonorTag.not()) {
                mTagItems.add(tagItem)
            }
        }
        // When the input is empty or holds only honor tags, the view is hidden without notifying
        // the adapter.
        if (mTagItems.isNotEmpty()) {
            visibility = View.VISIBLE
            mAdapter?.notifyDataSetChanged()
        } else {
            visibility = View.GONE
        }
        AppMethodBeat.o(28923)
    }

    inner class TagAdapter(context: Context, itemLayoutId: Int, values: List<BookTagInfo>) : BaseRecyclerAdapter<BookTagInfo>(context, itemLayoutId, values) {

        override fun convert(holder: BaseViewHolder?, position: Int, item: BookTagInfo?) {
            AppMethodBeat.i(27950)

            if (item == null) {
                AppMethodBeat.o(27950)
                return
            }

            // Writes the book id and stat id back onto the shared item each time a row is bound.
            item.parentBookId = mBookId
            item.statId = "book_detail_tag"

            if (holder != null) {

                val ivIcon = holder.getView<ImageView>(R.id.ivIcon)
                val tvTagName = holder.getView<TextView>(R.id.tvTagName)
                val tagView = holder.getView<QDUITagView>(R.id.tagView)
                val honourLayout = holder.getView<FrameLayout>(R.id.honourLayout)
                // A type 0 tag shows its name only when it has no icon; with an icon, both the tag
                // view and the honour layout are hidden, leaving the row blank. Every other type
                // shows its name in the second colour.
                if (item.type == 0) {
                    if (item.TagIcon.isNullOrEmpty()) {
                        honourLayout.visibility = View.GONE
                        tagView.visibility = View.VISIBLE
                        tagView.setText(item.tagName)
                        tagView.setTextColor(SkinManager2.getColorWithContext(this@BookTagModuleView.context, R.color.zm))
                    } else {
                        honourLayout.visibility = View.GONE
                        tagView.visibility = View.GONE
                    }
                } else {
                    honourLayout.visibility = View.GONE
                    tagView.visibility = View.VISIBLE
                    tagView.setText(item.tagName)
                    tagView.setTextColor(SkinManager2.getColorWithContext(this@BookTagModuleView.context, R.color.a28))
                }

                // A column is reported each time a row binds, so rows re-bound while scrolling
                // report again. Type 0 sends dt "9" with the tracker's rank id and A/B value;
                // other types send spdt "6" with the tag id.
                AutoTracker.reportColumn(
                        AutoTrackerItem.Builder()
                                .setPn(BookTypeHelper.getDetailActivityName(mBookType.value))
                                .setPdt(BookTypeHelper.getBookTypeId(mBookType.value))
                                .setPdid(mBookId.toString())
                                .setCol(tracker?.tagDesc)
                                .setDt(if (item.type == 0) "9" else "")
                                .setDid(if (item.type == 0) tracker?.tagRankId else "")
                                .setSpdt(if (item.type == 0) "" else "6")
                                .setSpdid(if (item.type == 0) "" else "${item.tagId}")
                                .setAbtest(if (item.type == 0) tracker?.abcTest else "")
                                .buildCol())

                spliceFeedUrl(mFeedBackUrl, mBookId, mBookName, item.tagId, item.tagName)
                // A new listener is set on each bind, capturing this row's item so the long press
                // always uses the tag currently shown.
                holder.itemView.setOnLongClickListener(TagLongClickListener(item, this, holder))
            }

            AppMethodBeat.o(27950)
        }

        inner class TagLongClickListener constructor(val info: BookTagInfo, val adapter: TagAdapter, holder: BaseViewHolder?) : View.OnLongClickListener {

            override fun onLongClick(v: View): Boolean {
                AppMethodBeat.i(28433)

                if (!mClickEnable) {
                    AppMethodBeat.o(28433)
                    return false
                }

                // Rebuilt from url on every long press, overwriting the shared field that the
                // popup's item click reads.
                mFeedBackUrl = spliceFeedUrl(url, mBookId, mBookName, info.tagId, info.tagName)
                val builder = QDUIPopupWindow.Builder((this.adapter as QDRecyclerViewAdapter<*>).ctx)
                builder.setTheme(1)
                builder.setTitle(getStringById(R.string.tc))
                builder.setItemClickListener(object : QDUIPopupWindow.OnItemClickListener {
                    override fun onItemClick(menu: QDUIPopupWindow, item: PopupItem, position: Int): Boolean {
                        AppMethodBeat.i(28006)

                        val ctx = this@BookTagModuleView.context
                        // The page opens and the popup closes only when the view's context is a
                        // BaseActivity; otherwise the popup stays open, though the click is still
                        // reported as handled.
                        if (ctx is BaseActivity) {
                            ctx.openInternalUrl(mFeedBackUrl)
                            menu.dismiss()
                        }

                        AppMethodBeat.o(28006)
                        return true
                    }
                })
                builder.build().showAbove(v)

                AppMethodBeat.o(28433)
                // Returning true consumes the long press so no ordinary click follows it.
                return true
            }
        }
    }
}
