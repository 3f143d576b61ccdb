/*
 * Receives the result of an avatar image load for one fetched danmaku and, on success, builds a
 * YWBaseDanmaku and adds it to the widget's danmaku view. DanmakuListConsumer creates one of these
 * for each entry that has an image URL. It passes the entry's position in the batch, so timing is
 * staggered the same way as for entries without images. A failed load only logs, so that entry is
 * not added.
 */
package com.jaltelio.QDReader.ui.view.midpage

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import com.qd.ui.component.util.SpanTextUtils
import com.jaltelio.QDReader.core.image.BitmapUtil
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.repository.entity.MidPageDanmuku
import com.jaltelio.component.danmaku.YWBaseDanmaku
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.strategy.ImageLoadListener

class DanmakuAvatarLoadCallback internal constructor(
    private val danmuku: MidPageDanmuku,
    private val index: Int,
    private val outer: DanmakuListConsumer
) : ImageLoadListener {

    override fun onFail(reason: String?) {
        AppMethodBeat.i(28699)
        Log.d("BaseMidPageCardWidget", "弹幕作家头像下载失败")
        AppMethodBeat.o(28699)
    }

    override fun onSuccess(bitmap: Bitmap?) {

        AppMethodBeat.i(28737)
        // If the danmaku view is null by the time the image arrives, nothing is built.
        outer.widget.mDanmakuView?.let {
            val danmaku = YWBaseDanmaku()
            danmaku.isLive = false
            // The nickname prefix is written into the entity's own text. Here isDianBaby also
            // qualifies, which the no-image path in DanmakuListConsumer does not check.
            if (danmuku.authorId > 0 || danmuku.isDianBaby > 0) {
                if (danmuku.nickName.isNotEmpty()) {
                    danmuku.text = "${danmuku.nickName}：${danmuku.text}"
                }
            }
            danmaku.content = SpanTextUtils.createFnSpannable(
                outer.widget.context,
                danmuku.text,
                DensityUtil.dpToPx(14f).toFloat()
            )
            danmaku.isSelf = danmuku.isMySelf == 1
            danmaku.userId = danmuku.userId
            danmaku.priority = 1
            danmaku.authorId = danmuku.authorId
            danmaku.reportUrl = danmuku.reportUrl
            danmaku.isDianBaby = danmuku.isDianBaby
            val stringStringMap = HashMap<Int, Any>()
            stringStringMap[9] = danmuku
            danmaku.extraData = stringStringMap
            // Without a fixed time, stagger the danmaku from the view's current time.
            if (danmuku.timeAt == 0) {
                // For example, currentTime 5000 and index 3 give 5240.
                danmaku.time = (outer.widget.mDanmakuView?.currentTime ?: 0L) + index * 80
            } else {
                danmaku.time = (danmuku.timeAt * 1000).toLong()
            }
            danmaku.textSize = DensityUtil.dpToPx(16f).toFloat()
            if (danmuku.authorId > 0 || danmuku.isDianBaby > 0) {
                danmaku.textColor = Color.parseColor("#FFDEB4")
            } else {
                danmaku.textColor = Color.parseColor("#CCFFFFFF")
            }
            // Author name and avatar are set only when processAvatar returns a bitmap; otherwise
            // the danmaku is still added without them.
            val bitmapRound = BitmapUtil.processAvatar(bitmap)
            if (bitmapRound != null) {
                danmaku.authorName = danmuku.nickName
                danmaku.authorAvatar = bitmapRound
            }
            it.addDanmaku(danmaku)
        }
        AppMethodBeat.o(28737)
    }
}
