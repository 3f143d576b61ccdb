/*
 * Binds the circle and topic header of the follow list from one TopGuide. bindData gives the
 * horizontal circle list a fresh adapter, rebuilds the topic flow layout from topicList, and wires
 * the "more" link. Each topic tag gets its own TopicClickListener, which uses this holder's
 * container view for its context. The flow layout is cleared first, so binding again on a recycled
 * holder replaces the tags rather than appending to them.
 */
package com.jaltelio.QDReader.ui.viewholder.follow

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.qd.ui.component.widget.QDUIFlowLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView
import com.jaltelio.QDReader.framework.widget.recyclerview.SimpleViewHolder
import com.jaltelio.QDReader.repository.entity.TopGuide
import com.jaltelio.QDReader.ui.activity.MyFollowCollectionActivity
import com.tencent.matrix.trace.core.AppMethodBeat

import kotlinx.android.extensions.LayoutContainer

class FollowCircleViewHolder(override val containerView: View) : SimpleViewHolder(containerView), LayoutContainer {

    init {
        AppMethodBeat.i(31322)
        AppMethodBeat.o(31322)
    }

    fun bindData(topGuide: TopGuide) {
        AppMethodBeat.i(31312)

        // 圈子
        val spiritMallRecyclerview = containerView.findViewById<QDRecyclerView>(ViewIds.mFollowCircleRv)
        // The circle list may be absent from the layout; in that case only the topic section and
        // the "more" link are bound.
        if (spiritMallRecyclerview != null) {
            spiritMallRecyclerview.layoutManager = LinearLayoutManager(spiritMallRecyclerview.context, LinearLayoutManager.HORIZONTAL, false)

            // A new adapter is made on every bind, so no circle items or book list carry over from
            // an earlier TopGuide. Clearing and then copying leaves the list empty when topCircles
            // is null.
            val adapter = FollowCircleAdapter(spiritMallRecyclerview.context)
            adapter.hasMoreUrl = topGuide.hasMoreUrl
            adapter.circleItems.clear()
            if (topGuide.topCircles != null) {
                adapter.circleItems.addAll(topGuide.topCircles!!)
            }
            adapter.topBookList = topGuide.topBookList
            spiritMallRecyclerview.adapter = adapter
        }

        // 话题
        containerView.findViewById<QDUIFlowLayout>(ViewIds.topicTag).removeAllViews()
        // The heading and the flow layout are hidden together when topicList is null or empty, and
        // shown together otherwise.
        if (topGuide.topicList == null || topGuide.topicList!!.isEmpty()) {
            containerView.findViewById<LinearLayout>(ViewIds.topicTagText).visibility = View.GONE
            containerView.findViewById<QDUIFlowLayout>(ViewIds.topicTag).visibility = View.GONE
        } else {
            containerView.findViewById<LinearLayout>(ViewIds.topicTagText).visibility = View.VISIBLE
            containerView.findViewById<QDUIFlowLayout>(ViewIds.topicTag).visibility = View.VISIBLE
        }

        // The listener is replaced on each bind. The collection screen opens with argument 4, and
        // the click is tracked, only for a logged-in user, while trackView runs for every tap.
        containerView.findViewById<TextView>(ViewIds.more).setOnClickListener {
            AppMethodBeat.i(31216)
            if (QDUserManager.getInstance().isLoggedIn) {
                MyFollowCollectionActivity.start(containerView.context, 4)
                AutoTracker.trackClick(AutoTrackerItem.Builder()
                        .setPn("QDFollowFragment")
                        .setBtn("more")
                        .buildClick())
            }
            AppClickTracker.trackView(it)
            AppMethodBeat.o(31216)
        }

        topGuide.topicList?.forEach {
            // The tag is inflated with a null parent and then added, so the flow layout supplies
            // its layout params.
            val tagView = LayoutInflater.from(containerView.context).inflate(R.layout.topic_search_init_tag_layout, null)
            containerView.findViewById<QDUIFlowLayout>(ViewIds.topicTag).addView(tagView)
            val textView = tagView.findViewById<TextView>(R.id.tagText)

            // Names longer than 10 characters are cut: a 14-character name shows its first 10
            // characters followed by "...", while a name of exactly 10 is shown unchanged.
            textView.text = if (it.topicName.length > 10) {
                it.topicName.substring(0, 10) + "..."
            } else {
                it.topicName
            }

            // The listener keeps the topic bean and this holder, so a tap can open that topic with
            // the holder's context.
            tagView.setOnClickListener(TopicClickListener(it,  this))
        }

        AppMethodBeat.o(31312)
    }
}
