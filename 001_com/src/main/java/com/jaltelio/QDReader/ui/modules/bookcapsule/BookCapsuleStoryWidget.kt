/*
 * Shows a vertical list of story cards and turns taps into navigation and click tracking. setItems
 * fills the shared items list. render hands that list to the adapter, which is created once in
 * setupWidget. ItemAdapter binds each row: it sets the text, image and author, builds a horizontal
 * list of topic tags, and records an exposure event. A tap on a row opens the story's URL, with
 * the ids of every story currently in items added to it. A tap on a topic tag opens that topic.
 */
package com.jaltelio.QDReader.ui.modules.bookcapsule

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.TextCleanUtils
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.repository.entity.StoryItem
import com.jaltelio.QDReader.repository.entity.TopicItem
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.modules.bookstore.widget.BookStoreBaseWidget
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.yw.baseutil.dp
import kotlinx.android.synthetic.main.widget_book_capsule_story.view.*

class BookCapsuleStoryWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BookStoreBaseWidget(context, attrs, defStyleAttr) {
    // Created only in setupWidget, so render throws UninitializedPropertyAccessException if it
    // runs before setupWidget.
    private lateinit var mAdapter: ItemAdapter
    // The same list object serves as the adapter's initial values, the source for render, and the
    // id list used when building the click URL, so setItems changes its contents in place rather
    // than replacing it.
    val items = mutableListOf<StoryItem>()

    // The AppMethodBeat i/o pairs here and below mark method entry and exit for Matrix tracing and
    // do not affect behaviour.
    init {
        AppMethodBeat.i(39519)
        AppMethodBeat.o(39519)
    }

    override fun getLayoutId(): Int {
        return R.layout.widget_book_capsule_story
    }

    override fun setupWidget() {
        AppMethodBeat.i(39516)
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            mAdapter = ItemAdapter(context, R.layout.item_book_story, items).apply {
                setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                    override fun onItemClick(view: View?, any: Any?, position: Int) {
                        AppMethodBeat.i(39554)
                        if (any is StoryItem) {
                            // Navigation needs a BaseActivity for openInternalUrl. The tracking
                            // below still runs when the context is not one.
                            if (recyclerView.context is BaseActivity) {
                                // Open the story together with the ids of all stories in this card
                                val builder = StringBuilder(any.actionUrl)
                                // For ids 5 and 7 with 7 tapped, this appends
                                // "&capsuleNovelId=7&topicId=0&novelList=5,7" to actionUrl.
                                builder.append("&capsuleNovelId=").append(any.storyId)
                                builder.append("&topicId=").append(0)
                                builder.append("&novelList=")
                                items.forEach { item ->
                                    builder.append(item.storyId).append(",")
                                }
                                // Removes the comma left after the last id.
                                builder.deleteCharAt(builder.length - 1)
                                (recyclerView.context as BaseActivity).openInternalUrl(builder.toString())
                            }

                            // The page name depends on isCapsule, and the page id is empty for
                            // capsule items and siteId otherwise. The other fixed values match the
                            // exposure event in convert.
                            val builder = AutoTrackerItem.Builder()
                            AutoTracker.trackClick(
                                builder.setPn(if (any.isCapsule) "QDBookCapsuleFragment" else "BookStoreRebornFragment")
                                    .setPdt("8")
                                    .setPdid(if (any.isCapsule) "" else siteId.toString())
                                    .setBtn("storyLayout")
                                    .setDt("54")
                                    .setSpdid("11")
                                    .setDid(any.storyId.toString())
                                    .setCol(colName)
                                    .setEx1(strategyIds.toString())
                                    .setEx3(cardPosition.toString())
                                    .buildClick()
                            )
                        }
                        AppMethodBeat.o(39554)
                    }
                })
            }
            adapter = mAdapter
        }
        AppMethodBeat.o(39516)
    }

    // Pushes the current items into the adapter, so call setItems first for new data to appear.
    override fun render() {
        AppMethodBeat.i(39517)
        mAdapter.setValues(items)
        AppMethodBeat.o(39517)
    }

    // Only replaces the list contents. Nothing is redrawn until render runs.
    fun setItems(value: List<StoryItem>) {
        AppMethodBeat.i(39500)
        this.items.clear()
        this.items.addAll(value)
        AppMethodBeat.o(39500)
    }

    // Declared inner so binding can read the outer widget's siteId, colName, strategyIds and
    // cardPosition for tracking.
    inner class ItemAdapter(
        context: Context,
        @LayoutRes itemLayoutId: Int,
        values: List<StoryItem>?
    ) : BaseRecyclerAdapter<StoryItem>(context, itemLayoutId, values) {
        init {
            AppMethodBeat.i(39601)
            AppMethodBeat.o(39601)
        }

        /**
         * Holders are recycled, so the topic list gets a fresh layout manager and adapter on every
         * bind. This keeps a reused row from showing the previous story's topics.
         */
        override fun convert(holder: BaseViewHolder, position: Int, item: StoryItem?) {
            AppMethodBeat.i(39591)
            val tvTitle: TextView = holder.getView(R.id.tvTitle)
            val tvSubTitle: TextView = holder.getView(R.id.tvSubTitle)
            val ivStory: ImageView = holder.getView(R.id.ivStory)
            val ivUser: ImageView = holder.getView(R.id.ivUser)
            val tvDesc: TextView = holder.getView(R.id.tvDesc)
            val tvName: TextView = holder.getView(R.id.tvName)
            val topicRecyclerView: RecyclerView = holder.getView(R.id.recyclerView)
            topicRecyclerView.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = object :
                    BaseRecyclerAdapter<TopicItem>(context, R.layout.item_topic_detail, item?.topicList) {
                    override fun convert(
                        holder: BaseViewHolder,
                        position: Int,
                        item: TopicItem?
                    ) {
                        AppMethodBeat.i(39465)
                        val tvTopicName: TextView = holder.getView(R.id.tvTopicName)
                        tvTopicName.text = item?.topicName
                        AppMethodBeat.o(39465)
                    }
                }.apply {
                    setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                        override fun onItemClick(view: View?, any: Any?, position: Int) {
                            AppMethodBeat.i(39474)
                            if (any is TopicItem) {
                                // Uses the outer adapter's ctx rather than the nested adapter's
                                // context.
                                NavigationHelper.openTopicGather(this@ItemAdapter.ctx, any.topicId)
                            }
                            AppMethodBeat.o(39474)
                        }
                    })
                }
            }
            // With a null item, the row keeps whatever text and images it last showed, and no
            // exposure is tracked.
            item?.run {
                tvTitle.text = title
                tvSubTitle.text = TextCleanUtils.removeBlankAndNewlines(content)
                // The view is hidden when there is no image URL, yet loadRoundImage is still
                // called with that URL.
                ivStory.visibility = if (imgUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                topicRecyclerView.visibility = if (topicList.isEmpty()) View.GONE else View.VISIBLE
                YWImageLoader.loadRoundImage(ivStory, imgUrl, 6.dp)
                YWImageLoader.loadCircleCrop(ivUser, item.userInfo?.userImg)
                tvName.text = item.userInfo?.userName
                // Fills the string resource with the like count and the comment count, each first
                // formatted by NumberFormatter.formatChinese.
                tvDesc.text = String.format(
                    ResourceUtil.getStringById(R.string.bfz),
                    NumberFormatter.formatChinese(likeCount),
                    NumberFormatter.formatChinese(commentCount)
                )
                // Runs on every bind, so a row that scrolls back into view records another
                // exposure. The event uses buildCol with the same fields as the click, apart from
                // the button name.
                val builder = AutoTrackerItem.Builder()
                AutoTracker.trackExposure(
                    builder.setPn(if (item.isCapsule) "QDBookCapsuleFragment" else "BookStoreRebornFragment")
                        .setPdt("8")
                        .setPdid(if (item.isCapsule) "" else this@BookCapsuleStoryWidget.siteId.toString())
                        .setSpdid("11")
                        .setCol(this@BookCapsuleStoryWidget.colName)
                        .setDt("54")
                        .setDid(storyId.toString())
                        .setEx1(this@BookCapsuleStoryWidget.strategyIds.toString())
                        .setEx3(this@BookCapsuleStoryWidget.cardPosition.toString())
                        .buildCol()
                )
            }
            AppMethodBeat.o(39591)
        }
    }

}
