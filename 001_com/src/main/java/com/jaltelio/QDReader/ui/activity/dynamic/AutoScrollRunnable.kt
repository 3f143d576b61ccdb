/*
 * Scrolls the activity's list so the comment whose id equals the activity's cursor id sits 100dp
 * below the top, logging any exception instead of throwing it.
 */
package com.jaltelio.QDReader.ui.activity.dynamic

import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.repository.entity.dynamic.DynamicComment

internal class AutoScrollRunnable(private val list: List<DynamicComment>, private val activity: DynamicCommentDetailActivity) : Runnable {

    override fun run() {
        try {
            // Stays 0 when no id matches, so the view then scrolls to the first row.
            var scrollIndex = 0
            // The first matching id wins, so any later duplicates are ignored.
            for (i in list.indices) {
                val item = list[i]
                // 找jumpcommentid 滚动到指点位置
                if (item.id == activity.mCursorId) {
                    scrollIndex = i
                    break
                }
            }
            val qdRecyclerView = activity.mRefreshLayout.qdRecycleView
            val layoutManager = qdRecyclerView.layoutManager
            // Other layout managers get no scroll.
            if (layoutManager is LinearLayoutManager) {
                (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(scrollIndex, DensityUtil.dp2px(100f))
            }
        } catch (ex: Exception) {
            Logger.exception(ex)
        }

    }
}
