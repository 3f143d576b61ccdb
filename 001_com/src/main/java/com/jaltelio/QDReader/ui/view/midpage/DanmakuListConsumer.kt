/*
 * Receives a fetched batch of mid-page danmaku from an Rx stream and feeds each entry into the
 * widget's danmaku view. A null or empty batch does nothing. A non-empty batch hides the danmaku
 * count view and, unless the widget config type is 22, requests the next list with mCardType and
 * 10000. Entries with an image URL go through an async avatar load handled by
 * DanmakuAvatarLoadCallback. The rest are built here directly with the same timing, size and
 * colour rules, minus the avatar and extraData.
 */
package com.jaltelio.QDReader.ui.view.midpage

import android.graphics.Color
import android.util.Log
import android.view.View
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.repository.entity.MidPageDanmakuConcat
import com.jaltelio.component.danmaku.YWBaseDanmaku
import com.qd.ui.component.util.SpanTextUtils
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.RequestOptionsConfig
import com.ixlefen.component.imageloader.YWImageLoader
import io.reactivex.functions.Consumer

internal class DanmakuListConsumer(val widget: BaseMidPageCardWidget) : Consumer<MidPageDanmakuConcat> {

    override fun accept(redPacketBeanMidPageDanmakuConcat: MidPageDanmakuConcat) {
        AppMethodBeat.i(28728)
        if (redPacketBeanMidPageDanmakuConcat.danmakus != null
                && redPacketBeanMidPageDanmakuConcat.danmakus.isNotEmpty()) {
            if (widget.danmakuCountView != null && widget.danmakuCountView?.getVisibility() == View.VISIBLE) {
                widget.danmakuCountView?.setVisibility(View.GONE)
            }
            Log.d(widget.autoTrackerPageName, "showDanmakuList：" + redPacketBeanMidPageDanmakuConcat.danmakus.size)
            if (widget.widgetBean.widgetConfig.type != 22) {
                Log.d(widget.autoTrackerPageName, "10s后加载下一段弹幕")
                widget.getDanmakuList(widget.mBookId, widget.mMidPageId, widget.mResourceId,
                        widget.mCardType, 10000)
            }
            // i is the index within this batch, so staggering restarts from the view's current
            // time with each batch.
            for ((i, danmuku) in redPacketBeanMidPageDanmakuConcat.danmakus.withIndex()) {
                // Danmaku with an image wait for the avatar before being shown.
                if (danmuku.imgUrl.isNotEmpty()) {
                    // Avatars are requested at 25 dp square. The callback gets this consumer so it
                    // can reach the widget, plus the index for staggering. Because loads finish
                    // asynchronously, image entries may be added after later plain entries.
                    YWImageLoader.getBitmapAsync(
                        ApplicationContext.getInstance().getApplicationContext(),
                            danmuku.imgUrl,
                            DanmakuAvatarLoadCallback(danmuku, i, this),
                            RequestOptionsConfig.getRequestConfig().copy(
                                    overrideWidth = DensityUtil.dpToPx(25f),
                                    overrideHeight = DensityUtil.dpToPx(25f)
                            )
                    )
                } else {
                    widget.mDanmakuView?.let {
                        val danmaku = YWBaseDanmaku()
                        danmaku.isLive = false
                        // Only authorId counts here: an isDianBaby entry without an author id gets
                        // neither the prefix nor the highlight colour, unlike in
                        // DanmakuAvatarLoadCallback.
                        if (danmuku.authorId > 0) {
                            if (danmuku.nickName.isNotEmpty()) {
                                danmuku.text = "${danmuku.nickName}：${danmuku.text}"
                            }
                        }
                        danmaku.content = SpanTextUtils.createFnSpannable(
                            widget.context,
                            danmuku.text,
                            DensityUtil.dpToPx(14f).toFloat()
                        )
                        danmaku.isSelf = danmuku.isMySelf == 1
                        danmaku.userId = danmuku.userId
                        danmaku.authorId = danmuku.authorId
                        danmaku.reportUrl = danmuku.reportUrl
                        danmaku.priority = 1
                        if (danmuku.timeAt == 0) {
                            // For example, currentTime 2000 and i = 2 give 2160.
                            danmaku.time = (widget.mDanmakuView?.currentTime ?: 0L) + i * 80
                        } else {
                            // timeAt is in seconds and converted to milliseconds, e.g. 12 becomes
                            // 12000.
                            danmaku.time = (danmuku.timeAt * 1000).toLong()
                        }
                        // The text is drawn at 16 dp, while the spannable content was built with
                        // 14 dp.
                        danmaku.textSize = DensityUtil.dpToPx(16f).toFloat()
                        if (danmuku.authorId > 0) {
                            // Authors get #FFDEB4; everyone else gets #CCFFFFFF, which is ARGB
                            // white at alpha 0xCC.
                            danmaku.textColor = Color.parseColor("#FFDEB4")
                        } else {
                            danmaku.textColor = Color.parseColor("#CCFFFFFF")
                        }
                        it.addDanmaku(danmaku)
                    }
                }
            }
        }
        AppMethodBeat.o(28728)
    }
}
