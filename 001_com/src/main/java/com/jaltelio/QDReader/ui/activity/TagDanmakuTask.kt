/*
 * Runnable that builds one tag danmaku and adds it to the danmaku view. It staggers the start time
 * by position so that tags added together appear one after another rather than all at once.
 */
package com.jaltelio.QDReader.ui.activity

import android.graphics.Color
import com.qd.ui.component.util.SpanTextUtils
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.repository.entity.TagItem
import com.jaltelio.component.danmaku.YWBaseDanmaku
import com.jaltelio.component.danmaku.YWDanmakuView
import com.tencent.matrix.trace.core.AppMethodBeat

internal class TagDanmakuTask(
        private val tag: TagItem,
        private val index: Int,
        private val activity: BookLookForDetailActivity,
        private val view: YWDanmakuView?
) : Runnable {
    override fun run() {
        AppMethodBeat.i(32347)
        // If the view is null, nothing is built or added, and the trace pair still runs.
        view?.let {
            val danmaku = YWBaseDanmaku()
            danmaku.isLive = false

            // The content is a spannable of tagName built at 16dp, while textSize below is set
            // separately to 18dp.
            danmaku.content = SpanTextUtils.createFnSpannable(activity, tag.tagName, DensityUtil.dpToPx(16.0f).toFloat())
            danmaku.priority = 1.toByte()
            // The offset grows by 500 per index: index 0 starts at currentTime, and index 3 starts
            // at currentTime + 1500.
            danmaku.time = it.currentTime + index * 500
            danmaku.textSize = DensityUtil.dpToPx(18.0f).toFloat()
            // This ARGB string is white with alpha CC, so the text is partly transparent.
            danmaku.textColor = Color.parseColor("#CCFFFFFF")
            it.addDanmaku(danmaku)
        }
        AppMethodBeat.o(32347)
    }
}
