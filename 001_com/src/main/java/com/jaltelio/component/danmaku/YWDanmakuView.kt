/*
 * Turns YWBaseDanmaku entries into library danmaku and runs a prepare-then-start cycle.
 * DanmakuContext is lateinit, so setDanmakuContext must precede addDanmaku and startDanmaku.
 * startDanmaku stores a start position, installs the shared callback, releases and prepares; the
 * callback then notifies the listener and starts at that position, and at play end notifies again
 * and seeks to 0 when looping.
 */
package com.jaltelio.component.danmaku

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import com.jaltelio.component.danmaku.controller.DrawHandler
import com.jaltelio.component.danmaku.mode.BaseDanmaku
import com.jaltelio.component.danmaku.mode.DanmakuTimer
import com.jaltelio.component.danmaku.mode.IDanmakus
import com.jaltelio.component.danmaku.mode.android.AndroidDanmakuList
import com.jaltelio.component.danmaku.mode.android.DanmakuContext
import com.jaltelio.component.danmaku.parse.BaseDanmakuParser
import com.jaltelio.component.danmaku.widget.DanmakuView

/**
 * 弹幕控件
 */
class YWDanmakuView : DanmakuView {

    //控件准备完成
    internal var isPrepared = false

    private val mContext: Context

    //the start position in millis seconds
    private var mStartPosition: Long = 0

    //播放结束后是否从头循环播放
    private var mLoop = false

    private var mDanmakuListener: DanmakuListener? = null

    //上下文配置
    private lateinit var mDanmakuContext: DanmakuContext

    //弹幕数据源解析器
    private var mParser: BaseDanmakuParser? = null

    /**
     * One callback instance is reused by both startDanmaku overloads.
     */
    private val mCallback = DanmakuCallback()

    constructor(context: Context) : super(context) {
        mContext = context
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        mContext = context
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        mContext = context
    }

    fun setDanmakuListener(listener: DanmakuListener) {
        this.mDanmakuListener = listener
    }

    fun setDanmakuContext(danmakuContext: DanmakuContext) {
        this.mDanmakuContext = danmakuContext
    }

    fun addDanmaku(ywBaseDanmaku: YWBaseDanmaku) {
        // Type 1 is requested from the context's factory; a null result drops the entry silently.
        val danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(1) ?: return
        danmaku.apply {
            padding = ywBaseDanmaku.padding
            isLive = ywBaseDanmaku.isLive
            // Priority is always reset to 0, ignoring the entry's own value.
            priority = 0
            textSize = ywBaseDanmaku.textSize
            userId = ywBaseDanmaku.userId
            textColor = ywBaseDanmaku.textColor
            textShadowColor = ywBaseDanmaku.textShadowColor
            setTime(ywBaseDanmaku.time)
            //是否是自己发的
            setTag(5, ywBaseDanmaku.isSelf)
            //带作者头像 / 点卯用户
            if (ywBaseDanmaku.authorId > 0 || ywBaseDanmaku.isDianBaby > 0) {
                setTag(1, ywBaseDanmaku.authorId)//作者id
                setTag(7, ywBaseDanmaku.isDianBaby)//点卯身份
                ywBaseDanmaku.authorAvatar?.let { setTag(3, it) }//头像
            }
            //举报url
            if (!ywBaseDanmaku.reportUrl.isNullOrEmpty()) {
                setTag(6, ywBaseDanmaku.reportUrl)
            }
            //额外数据
            if (ywBaseDanmaku.extraData.isNotEmpty()) {
                setTag(9, ywBaseDanmaku.extraData)
            }
            // 文本内容
            text = ywBaseDanmaku.content
            // The argument is a BaseDanmaku, so this resolves to the inherited overload, not a
            // recursive call.
            addDanmaku(this)
        }
    }

    override fun prepare(
        parser: BaseDanmakuParser,
        config: DanmakuContext
    ) {
        super.prepare(parser, config)
        isPrepared = true
    }

    override fun seekTo(ms: Long?) {
        // Seeks are ignored until prepare has set isPrepared; startDanmaku clears it again.
        if (!isPrepared) return
        super.seekTo(ms)
    }

    /**
     * Fallback parser with an empty list, so all content then comes from addDanmaku.
     */
    inner class DefaultDanmakuParser : BaseDanmakuParser() {

        override fun createDanmakus(): IDanmakus {
            return AndroidDanmakuList()
        }
    }

    fun setDanmakuParse(baseDanmakuParser: BaseDanmakuParser?) {
        // A null parser leaves the previous one in place.
        if (baseDanmakuParser != null) this.mParser = baseDanmakuParser
    }

    /**
     * loop control
     *
     * @param isLoop
     */
    fun setLoop(isLoop: Boolean) {
        this.mLoop = isLoop
    }

    inner class DanmakuCallback : DrawHandler.Callback {

        override fun onPrepared() {
            Log.d("DanmakuView", "prepared")
            mDanmakuListener?.onPrepared()
            // A stored position of 5000 starts at 5000 ms; 0 or below starts from the beginning.
            if (mStartPosition > 0) {
                start(mStartPosition)
            } else {
                start()
            }
        }

        override fun updateTimer(timer: DanmakuTimer) {

        }

        override fun danmakuShown(danmaku: BaseDanmaku) {
            Log.d("DanmakuView", "danmaku show:" + danmaku.text + "current time:" + getCurrentTime())
        }

        override fun handlePlayEnd() {
            mDanmakuListener?.onPlayEnd()
            if (mLoop) {
                seekTo(0L)
            }
        }
    }

    fun startDanmaku() {
        // Reset first so a restart without a position begins at 0 and seekTo is blocked until
        // prepare completes again.
        mStartPosition = 0
        isPrepared = false
        super.setCallback(mCallback)
        // The previous session is released before preparing again; the default parser is built
        // fresh on each start.
        release()
        prepare(mParser ?: DefaultDanmakuParser(), mDanmakuContext)

        enableDanmakuDrawingCache(true)
    }

    @SuppressLint("UseSparseArrays")
    fun startDanmaku(position: Long) {
        // Same sequence as the no-argument overload, but the position is kept for onPrepared.
        mStartPosition = position
        isPrepared = false
        super.setCallback(mCallback)
        release()
        prepare(mParser ?: DefaultDanmakuParser(), mDanmakuContext)

        enableDanmakuDrawingCache(true)
    }
}
