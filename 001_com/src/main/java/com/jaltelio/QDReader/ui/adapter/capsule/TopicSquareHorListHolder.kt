/*
 * Shows a horizontal strip of recommended topics inside a list row: bindTopicList sets up a
 * horizontal layout manager and a private adapter from the given beans, and the adapter's convert
 * draws each card. Each card gets a tinted topic icon in place of its two-character title prefix,
 * a formatted participation count, and margins that depend on its position. Tapping a card opens
 * that topic's gather page and records a click event. Each bind also records an exposure event
 * with the same page, column and topic id.
 */
package com.jaltelio.QDReader.ui.adapter.capsule

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.skin.SkinManager2
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.repository.entity.dynamic.TopicListItemBean
import com.jaltelio.QDReader.util.NavigationHelper
import com.jaltelio.richtext.RichContentTextView
import com.jaltelio.richtext.span.ScalableImageSpan
import kotlinx.android.extensions.LayoutContainer

class TopicSquareHorListHolder(override val containerView: View): RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bindTopicList(topics: List<TopicListItemBean>?) {
        // A null or empty list returns at once, so the RecyclerView keeps whatever layout manager
        // and adapter it already had.
        if (topics.isNullOrEmpty()) return

        containerView.findViewById<RecyclerView>(ViewIds.rvTopic).let { revycerView ->
            revycerView.layoutManager = LinearLayoutManager(containerView.context, LinearLayoutManager.HORIZONTAL, false)
            // The adapter gets a copy of the list, while the click handler below reads the
            // original; both keep the same order, so a position maps to the same topic in each.
            val adapter = TopicSquareHorListAdapter(containerView.context, R.layout.topic_square_hor_list_item, topics.toMutableList())
            adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, data: Any?, position: Int) {
                    (topics.getOrNull(position))?.let {
                        NavigationHelper.openTopicGather(containerView.context, it.topicId)
                        // The click event carries the topic id as its did value, so it can be
                        // matched with the exposure event that convert sends for the same card.
                        AutoTracker.track(
                                AutoTrackerItem.Builder()
                                        .setPn("QDTopicSquareFragment")
                                        .setCol("tuijianhuati")
                                        .setDt("53")
                                        .setDid(it.topicId.toString())
                                        .setBtn("topicLay")
                                        .buildClick()
                        )
                    }
                }
            })
            revycerView.adapter = adapter
        }

    }

    private class TopicSquareHorListAdapter(val context: Context,
                                             layoutId: Int, values: MutableList<TopicListItemBean>) : BaseRecyclerAdapter<TopicListItemBean>(context, layoutId, values) {

        /**
         * This runs on every bind, so the exposure event at its end is sent again each time a card
         * is rebound while scrolling.
         */
        override fun convert(holder: BaseViewHolder, pos: Int, data: TopicListItemBean?) {
            if (data == null) return

            val tvContent = holder.getView<RichContentTextView>(R.id.tvContent)
            val tvTopicNum = holder.getView<TextView>(R.id.tvTopicNum)
            val topicLay = holder.getView<QDUIRoundConstraintLayout>(R.id.topicLay)

            val content = data.topicName
            val title = "话题 $content"
            val spannable = SpannableString(title)
            val imageDrawable = VectorDrawableCompat.create(context.resources, R.drawable.vector_capsule_topic, null)
            imageDrawable?.setTint(SkinManager2.getColor(R.color.zm))
            // The span from 0 to 2 covers exactly the two prefix characters before the space, so
            // they are drawn as a 12dp icon and the topic name follows it.
            spannable.setSpan(
                    ScalableImageSpan(imageDrawable, DensityUtil.dpToPx(12f), DensityUtil.dpToPx(12f)),
                    0, 2,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            tvContent.text = spannable

            tvTopicNum.text = "${NumberFormatter.formatChinese(data.participationCount)}${context.getString(R.string.cez)}"

            (topicLay.layoutParams as ViewGroup.MarginLayoutParams).let { params ->
                when (pos) {
                    // The branches are checked in order, so with a single item position 0 wins and
                    // the card gets a 16dp left margin and no right margin. With three items, the
                    // left/right margins are 16/0, 8/0 and 8/16.
                    0 -> {
                        params.leftMargin = DensityUtil.dpToPx(16f)
                        params.rightMargin = DensityUtil.dpToPx(0f)
                    }
                    this@TopicSquareHorListAdapter.itemCount - 1 -> {
                        params.leftMargin = DensityUtil.dpToPx(8f)
                        params.rightMargin = DensityUtil.dpToPx(16f)
                    }
                    else -> {
                        params.leftMargin = DensityUtil.dpToPx(8f)
                        params.rightMargin = DensityUtil.dpToPx(0f)
                    }
                }
            }

            AutoTracker.track(
                    AutoTrackerItem.Builder()
                            .setPn("QDTopicSquareFragment")
                            .setCol("tuijianhuati")
                            .setDt("53")
                            .setDid(data.topicId.toString())
                            .buildCol()
            )
        }

    }
}
