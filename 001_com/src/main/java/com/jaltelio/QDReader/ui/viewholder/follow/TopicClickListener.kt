/*
 * Handles a tap on one topic tag. It reports a click event carrying the page, button, data source
 * and topic id, then opens the topic gathering screen for that topic using the context of the
 * holder's container view.
 */
package com.jaltelio.QDReader.ui.viewholder.follow

import android.view.View

import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.dynamic.MyFollowTopicBean
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat

internal class TopicClickListener(private val bean: MyFollowTopicBean.TopicListBean,
                                  private val holder: FollowCircleViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        AppMethodBeat.i(31243)
        AutoTracker.trackClick(AutoTrackerItem.Builder()
                .setPn("QDFollowFragment") // 页面 id
                .setBtn("topic") // 控件 id
                .setDt("53") // 数据来源
                .setDid(bean.topicId.toString()) // 数据id
                .buildClick())
        NavigationHelper.openTopicGather(holder.containerView.context, bean.topicId)
        AppClickTracker.trackView(v)
        AppMethodBeat.o(31243)
    }
}
