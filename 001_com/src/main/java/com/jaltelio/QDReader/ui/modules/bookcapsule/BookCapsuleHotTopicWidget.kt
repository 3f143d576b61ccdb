/*
 * Shows a vertical list of hot topics inside a book-store widget, with each row giving a topic
 * name and a formatted user count. Data enters through setItems into the shared items list.
 * setupWidget passes that list to the adapter when it creates it, and render assigns it again as
 * the adapter's values. setupWidget has to run before render, because render reads the lateinit
 * adapter. Binding a row reports an exposure event, and tapping a row opens the topic and reports
 * a click, with the page name chosen from colName.
 */
package com.jaltelio.QDReader.ui.modules.bookcapsule

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.TopicItem
import com.jaltelio.QDReader.ui.modules.bookstore.widget.BookStoreBaseWidget
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.getDp

class BookCapsuleHotTopicWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BookStoreBaseWidget(context, attrs, defStyleAttr) {

    /**
     * The same list instance is kept for the widget's lifetime, because setItems replaces its
     * contents rather than the reference.
     */
    val items: MutableList<TopicItem> = mutableListOf()

    private lateinit var mAdapter: ItemAdapter

    init {
        AppMethodBeat.i(39489)

        AppMethodBeat.o(39489)
    }

    override fun render() {
        AppMethodBeat.i(39483)
        mAdapter.values = items
        AppMethodBeat.o(39483)
    }

    fun setItems(items: List<TopicItem>) {
        AppMethodBeat.i(39466)
        this.items.clear()
        this.items.addAll(items)
        AppMethodBeat.o(39466)
    }

    override fun setupWidget() {
        AppMethodBeat.i(39477)
        findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // The listener receives this RecyclerView, so navigation uses the RecyclerView's
            // context.
            adapter = ItemAdapter(context, R.layout.item_hot_topic, items).also {
                this@BookCapsuleHotTopicWidget.mAdapter = it
                it.setOnItemClickListener(HotTopicClickListener(this, this@BookCapsuleHotTopicWidget))
            }
        }
        AppMethodBeat.o(39477)
    }

    override fun getLayoutId(): Int {
        return R.layout.widget_book_capsule_hot_topic
    }

    inner class ItemAdapter(
        context: Context,
        itemLayoutId: Int,
        values: MutableList<TopicItem>?
    ) : BaseRecyclerAdapter<TopicItem>(context, itemLayoutId, values) {

        init {
            AppMethodBeat.i(39538)

            AppMethodBeat.o(39538)
        }

        override fun convert(holder: BaseViewHolder, position: Int, item: TopicItem?) {
            AppMethodBeat.i(39526)

            holder.itemView.apply {
                // Only the first row loses its top padding: position 0 gets 0 on top and 6dp
                // below, and position 3 gets 6dp on both.
                setPadding(0, if (position == 0) 0 else getDp(6), 0, getDp(6))
            }

            val tvTopicName = holder.getView<TextView>(R.id.tvTopicName)
            val tvTopicDesc = holder.getView<TextView>(R.id.tvTopicDesc)

            if (item != null) {
                tvTopicName.text = item.topicName

                // The user count is passed through NumberFormatter.formatChinese before it fills
                // the string resource's format.
                val str = String.format(getStringById(R.string.cbs), NumberFormatter.formatChinese(item.userCount))
                tvTopicDesc.text = str

                // An exposure is reported each time a non-null row is bound. The page name is
                // "QDBookCapsuleFragment" only when colName equals "reyihuati"; otherwise it is
                // "TopicSquareActivity".
                AutoTracker.trackCol(
                    AutoTrackerItem.Builder().setPn(if ("reyihuati" == colName) "QDBookCapsuleFragment" else "TopicSquareActivity")
                        .setDt("53").setDid(item.topicId.toString())
                        .setCol(colName).buildCol()
                )
            }

            AppMethodBeat.o(39526)
        }
    }

    private class HotTopicClickListener(
        private val recyclerView: RecyclerView,
        private val widget: BookCapsuleHotTopicWidget
    ) :
        BaseRecyclerAdapter.OnItemClickListener {

        override fun onItemClick(view: View?, item: Any?, position: Int) {
            AppMethodBeat.i(39518)

            if (item is TopicItem) {
                // Topics with an id of zero or less are not opened, but the click below is still
                // tracked.
                if (item.topicId > 0) {
                    NavigationHelper.openTopicGather(recyclerView.context, item.topicId)
                }

                // Dt and Did are filled only when colName is "huohuati"; any other column sends
                // empty strings for both.
                AutoTracker.trackClick(AutoTrackerItem.Builder()
                    .setPn(if ("reyihuati" == widget.colName) "QDBookCapsuleFragment" else "TopicSquareActivity")
                    .setCol(widget.colName)
                    .setDt(if ("huohuati" == widget.colName) "53" else "")
                    .setDid(if ("huohuati" == widget.colName) item.topicId.toString() else "")
                    .setBtn("hotTopicLayout").buildClick())
            }

            AppMethodBeat.o(39518)
        }
    }
}
