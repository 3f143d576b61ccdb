/*
 * Shows a vertical list of recommended stories inside a book-store widget, with each row giving a
 * title and the author's user name, and opens an internal URL when a row is tapped. Items arrive
 * through setItems into the shared items list. setupWidget builds the adapter around that list and
 * stores it, and render assigns the list again as the adapter's values, so setupWidget has to run
 * before render. The tap handler builds the URL from actionUrl plus the tapped story and every
 * story in items. Both binding and tapping report tracking events under the page
 * "QDBookCapsuleFragment".
 */
package com.jaltelio.QDReader.ui.modules.bookcapsule

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.RecommendItem
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.modules.bookstore.widget.BookStoreBaseWidget
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.getDp

/**
 *  @description: 推荐书籍的话题
 */
class BookCapsuleRecommendTopicWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BookStoreBaseWidget(context, attrs, defStyleAttr) {

    /**
     * The same list instance is kept for the widget's lifetime. The click handler reads it at tap
     * time to build novelList, so the URL reflects the latest setItems call.
     */
    val items: MutableList<RecommendItem> = mutableListOf()
    /**
     * This is the base of the opened URL; the handler appends parameters beginning with "&"
     * straight onto it without adding a "?".
     */
    var actionUrl: String? = ""

    private lateinit var mAdapter: ItemAdapter

    init {
        AppMethodBeat.i(39557)
        AppMethodBeat.o(39557)
    }

    override fun render() {
        AppMethodBeat.i(39544)
        mAdapter.values = items
        AppMethodBeat.o(39544)
    }

    fun setItems(items: List<RecommendItem>) {
        AppMethodBeat.i(39515)
        this.items.clear()
        this.items.addAll(items)
        AppMethodBeat.o(39515)
    }

    override fun setupWidget() {
        AppMethodBeat.i(39534)
        findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // This is the same row layout the hot-topic widget uses; convert hides its image view.
            adapter = ItemAdapter(context, R.layout.item_hot_topic, items)
                .also {
                    it.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                        override fun onItemClick(view: View?, item: Any?, position: Int) {
                            AppMethodBeat.i(39493)

                            // The URL is opened only when the view's context is a BaseActivity,
                            // but the click is tracked either way.
                            if (item is RecommendItem) {
                                (context as? BaseActivity)?.let { activity ->
                                    activity.openInternalUrl(StringBuilder(actionUrl)
                                        .append("&capsuleNovelId=")
                                        .append(item.storyId)
                                        .append("&topicId=0")
                                        .append("&novelList=")
                                        .apply {
                                            // For example, with storyIds 11 and 22 and story 22
                                            // tapped, the appended tail reads
                                            // "&capsuleNovelId=22&topicId=0&novelList=11,22".
                                            items.forEach {
                                                append(it.storyId)
                                                append(",")
                                            }
                                            // Drops the comma written after the last story id.
                                            deleteCharAt(this.length - 1)
                                        }
                                        .toString())
                                }

                                AutoTracker.trackClick(
                                    AutoTrackerItem.Builder().setPn("QDBookCapsuleFragment")
                                        .setDt("54")
                                        .setDid(item.storyId.toString()).setCol(colName)
                                        .setBtn("recommendLayout").buildClick()
                                )
                            }

                            AppMethodBeat.o(39493)
                        }
                    })
                }
                .also { this@BookCapsuleRecommendTopicWidget.mAdapter = it }
        }
        AppMethodBeat.o(39534)
    }

    override fun getLayoutId(): Int {
        return R.layout.widget_book_capsule_recommend_topic
    }

    inner class ItemAdapter(
        context: Context,
        itemLayoutId: Int,
        values: MutableList<RecommendItem>?
    ) : BaseRecyclerAdapter<RecommendItem>(context, itemLayoutId, values) {

        init {
            AppMethodBeat.i(39504)
            AppMethodBeat.o(39504)
        }

        override fun convert(holder: BaseViewHolder, position: Int, item: RecommendItem?) {
            AppMethodBeat.i(39496)

            holder.getView<ImageView>(R.id.ivTopic).apply {
                // The image is hidden on every bind, since this widget shows no topic image.
                visibility = View.GONE
            }

            val tvTopicName = holder.getView<TextView>(R.id.tvTopicName)
            val tvTopicDesc = holder.getView<TextView>(R.id.tvTopicDesc)

            if (item != null) {
                // When the title is longer than 30 characters, the user name is capped at 72dp
                // wide. Shorter titles leave maxWidth unlimited.
                if (item.title.length > 30) {
                    tvTopicDesc.maxWidth = getDp(72)
                } else {
                    // The cap is reset for short titles too, because a recycled holder could still
                    // carry the 72dp limit from an earlier long title.
                    tvTopicDesc.maxWidth = Int.MAX_VALUE
                }
                tvTopicName.text = item.title
                // Missing user info gives an empty description, so a name left from earlier is not
                // shown.
                tvTopicDesc.text = item.userInfo?.userName ?: ""

                // An exposure is reported on each bind of a non-null item, with dt "54" and the
                // story id as did.
                AutoTracker.trackCol(
                    AutoTrackerItem.Builder().setPn("QDBookCapsuleFragment")
                        .setDt("54").setDid(item.storyId.toString())
                        .setCol(colName).buildCol()
                )
            }

            AppMethodBeat.o(39496)
        }

    }
}
