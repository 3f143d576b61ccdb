/*
 * A DanmakuTextureView that accepts YWBaseDanmaku items, converts them into library danmakus, and
 * starts playback from a chosen position once preparation finishes. The caller must set a
 * DanmakuContext first, optionally a parser, and then call startDanmaku. startDanmaku stores the
 * start position, installs the PlaybackCallback, releases any previous session and prepares again.
 * When the draw handler reports prepared, the callback starts playback at the stored position.
 * isPrepared guards seekTo, so seeks made before preparation are dropped.
 */
package com.jaltelio.component.danmaku.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import com.jaltelio.component.danmaku.YWBaseDanmaku
import com.jaltelio.component.danmaku.controller.DrawHandler
import com.jaltelio.component.danmaku.mode.BaseDanmaku
import com.jaltelio.component.danmaku.mode.DanmakuTimer
import com.jaltelio.component.danmaku.mode.IDanmakus
import com.jaltelio.component.danmaku.mode.android.AndroidDanmakuList
import com.jaltelio.component.danmaku.mode.android.DanmakuContext
import com.jaltelio.component.danmaku.parse.BaseDanmakuParser
import com.tencent.matrix.trace.core.AppMethodBeat

class YWDanmakuTextureView : DanmakuTextureView {

    /**
     * Because this is lateinit, calling addDanmaku or startDanmaku before setDanmakuContext throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDanmakuContext: DanmakuContext
    private var mParser: BaseDanmakuParser? = null
    /**
     * startDanmaku clears this flag, and only prepare sets it again.
     */
    internal var isPrepared: Boolean = false
    private var mStartPosition: Long = 0
    /**
     * This is a val without an initializer, so every constructor below must create its own
     * PlaybackCallback.
     */
    private val mCallback: PlaybackCallback
    private var mContext: Context

    constructor(context: Context) : super(context) {
        AppMethodBeat.i(70089)
        mCallback = PlaybackCallback()
        mContext = context
        AppMethodBeat.o(70089)
    }

    /**
     * Creates an item of type 1 from the context's factory and copies the fields across. If the
     * factory returns null, the input is dropped without any error.
     */
    fun addDanmaku(ywBaseDanmaku: YWBaseDanmaku) {
        AppMethodBeat.i(70082)
        val item = mDanmakuContext.danmakuFactory.createDanmaku(1)
        if (item != null) {
            item.padding = ywBaseDanmaku.padding
            item.isLive = ywBaseDanmaku.isLive
            item.priority = (0).toByte()
            item.textSize = ywBaseDanmaku.textSize
            item.userId = ywBaseDanmaku.userId

            item.textColor = ywBaseDanmaku.textColor
            item.textShadowColor = ywBaseDanmaku.textShadowColor


            item.setTime(ywBaseDanmaku.time)
            // isSelf is always stored. The author id, avatar and the other author extra are stored
            // only when authorId is positive, so an authorId of 0 drops the avatar even when one
            // is set.
            item.putExtra(5, ywBaseDanmaku.isSelf)
            if (ywBaseDanmaku.authorId > 0) {
                item.putExtra(1, ywBaseDanmaku.authorId)
                item.putExtra(7, ywBaseDanmaku.isDianBaby)
                if (ywBaseDanmaku.authorAvatar != null) {
                    item.putExtra(3, ywBaseDanmaku.authorAvatar)
                }
            }
            // The report URL and the extra data are each stored only when they are non-null and
            // non-empty.
            if (ywBaseDanmaku.reportUrl?.isNotEmpty() == true) {
                item.putExtra(6, ywBaseDanmaku.reportUrl)
            }
            if (ywBaseDanmaku.extraData?.isEmpty() == false) {
                item.putExtra(9, ywBaseDanmaku.extraData)
            }

            item.text = ywBaseDanmaku.content
            // This calls the inherited overload that takes a BaseDanmaku, not this method again.
            addDanmaku(item)
        }
        AppMethodBeat.o(70082)
    }

    /**
     * isPrepared is set only after super.prepare returns, so seekTo stays blocked while the base
     * class prepares.
     */
    override fun prepare(parser: BaseDanmakuParser, config: DanmakuContext) {
        AppMethodBeat.i(70084)
        super.prepare(parser, config)
        isPrepared = true
        AppMethodBeat.o(70084)
    }


    /**
     * Seeks made before prepare are ignored, not queued.
     */
    override fun seekTo(ms: Long?) {
        AppMethodBeat.i(70086)
        if (isPrepared) {
            super.seekTo(ms)
        }
        AppMethodBeat.o(70086)
    }


    fun setDanmakuContext(danmakuContext: DanmakuContext) {
        AppMethodBeat.i(70078)
        mDanmakuContext = danmakuContext
        AppMethodBeat.o(70078)
    }

    fun setDanmakuParse(baseDanmakuParser: BaseDanmakuParser?) {
        mParser = baseDanmakuParser
    }

    /**
     *
     * @param position 起始播放的位置 ms
     */
    @SuppressLint("UseSparseArrays")
    fun startDanmaku(position: Long) {
        AppMethodBeat.i(70080)
        // The position and the callback are set before release and prepare, so the prepared
        // callback reads the new start position.
        mStartPosition = position
        isPrepared = false
        val callback = mCallback
        setCallback(callback)
        val parser: BaseDanmakuParser? = mParser
        release()
        if (parser != null) {
            prepare(parser, mDanmakuContext)
        } else {
            // Without a parser, preparation starts from an empty list, so only danmakus added
            // later through addDanmaku appear.
            prepare(DefaultDanmakuParser(), mDanmakuContext)

        }
        enableDanmakuDrawingCache(true)
        AppMethodBeat.o(70080)
    }

    inner class DefaultDanmakuParser : BaseDanmakuParser() {
        override fun createDanmakus(): IDanmakus {
            AppMethodBeat.i(70057)
            val danmakus = AndroidDanmakuList()
            AppMethodBeat.o(70057)
            return danmakus
        }
    }

    inner class PlaybackCallback : DrawHandler.Callback {

        /**
         * Timer updates and playback end change no state here, and danmakuShown only logs.
         */
        override fun updateTimer(timer: DanmakuTimer) {
            AppMethodBeat.i(70037)

            AppMethodBeat.o(70037)
        }

        override fun prepared() {
            AppMethodBeat.i(70033)
            Log.d("DanmakuTextureView", "prepared")
            // A start position of 0 or less starts through start() with no position. For example,
            // startDanmaku(5000) leads to start(5000), while startDanmaku(0) leads to start().
            if (mStartPosition > 0) {
                start(mStartPosition)
            } else {
                start()
            }
            AppMethodBeat.o(70033)
        }

        override fun onPlaybackEnded() {
        }

        override fun danmakuShown(danmaku: BaseDanmaku) {
            AppMethodBeat.i(70045)
            Log.d("DanmakuTextureView", "danmaku show:${danmaku.text}current time:$currentTime")
            AppMethodBeat.o(70045)
        }
    }

    /**
     * Constructor that is called when inflating a view from XML.
     *
     * @param context The Context the view is running in.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        AppMethodBeat.i(70091)
        // mCallback has no initializer, so this constructor must also assign its own
        // PlaybackCallback.
        mCallback = PlaybackCallback()
        mContext = context
        AppMethodBeat.o(70091)
    }

    /**
     * Perform inflation from XML and apply a class-specific base style.
     *
     * @param context  The Context the view is running in.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view.
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs,
            defStyle) {
        AppMethodBeat.i(70093)
        mCallback = PlaybackCallback()
        mContext = context
        AppMethodBeat.o(70093)
    }
}
