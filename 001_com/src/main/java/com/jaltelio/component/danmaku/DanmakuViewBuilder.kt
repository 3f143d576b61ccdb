/*
 * Collects danmaku display settings through chained with-methods and turns them into a
 * YWDanmakuView when build is called. Each with-method only stores a value and returns the same
 * builder, so the calls may come in any order and nothing reaches a view until build runs. build
 * creates the view, gives it the parser, then applies one newly created DanmakuContext filled from
 * the stored fields. One builder can therefore build several views, each with its own context.
 */
package com.jaltelio.component.danmaku

import android.content.Context
import android.graphics.Typeface
import com.jaltelio.component.danmaku.mode.BaseDanmaku
import com.jaltelio.component.danmaku.mode.android.BaseCacheStuffer
import com.jaltelio.component.danmaku.mode.android.CachingPolicy
import com.jaltelio.component.danmaku.mode.android.DanmakuContext
import com.jaltelio.component.danmaku.mode.android.DefaultCacheStuffer
import com.jaltelio.component.danmaku.parse.BaseDanmakuParser
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 构建弹幕view
 */
class DanmakuViewBuilder(private val context: Context) {
    /**
     * These defaults are what build passes to the context for any setting left unset. The scales
     * start at 1f and the caching policy at POLICY_DEFAULT.
     */
    private var mergeDuplicates = false
    private var maximumLines = 0
    private var trackCount = 0
    private var typeface: Typeface? = null
    private var overlapping = false
    private var cacheEnabled = false

    /**
     * When no per-type line limits or overlap pairs are given, these are passed on as null.
     */
    private var maximumLinesPerType: MutableMap<Int, Int>? = null
    private var overlappingPairs: Map<Int, Boolean>? = null
    private var parser: BaseDanmakuParser? = null
    private var textScaleX = 1f
    private var textScaleY = 1f

    /**
     * withCacheStuffer replaces this. applyConfig always registers it together with a
     * NoOpDanmakuCallback.
     */
    private var cacheStuffer: BaseCacheStuffer = DefaultCacheStuffer()

    private var cachingPolicy = CachingPolicy.POLICY_DEFAULT

    init {
        AppMethodBeat.i(69435)
        AppMethodBeat.o(69435)
    }

    /**
     * Every setter runs inside apply on one new DanmakuContext, and the view then receives the
     * whole context in a single setDanmakuContext call.
     */
    private fun applyConfig(danmakuView: YWDanmakuView) {
        AppMethodBeat.i(69412)
        danmakuView.setDanmakuContext(DanmakuContext.create().apply {

            setDanmakuStyle(0, 3f)
            setDuplicateMergingEnabled(mergeDuplicates)
            setTextScaleX(textScaleX)
            setTextScaleY(textScaleY)
            setCacheStuffer(cacheStuffer, NoOpDanmakuCallback())
            setTypeface(typeface)
            setTrackCount(trackCount)
            setCacheEnabled(cacheEnabled)
            setOverlapping(overlapping)
            setCachingPolicy(cachingPolicy)
            setMaximumLines(maximumLines)
            setMaximumLinesPerType(maximumLinesPerType)
            setOverlappingEnablePair(overlappingPairs)
        })

        AppMethodBeat.o(69412)
    }

    /**
     * The parser, which may be null, is set before the context. Each call gives a new view, so
     * with-calls made later do not change views already built.
     */
    fun build(): YWDanmakuView {
        AppMethodBeat.i(69405)
        val danmakuView = YWDanmakuView(context)
        danmakuView.setDanmakuParse(parser)
        applyConfig(danmakuView)
        AppMethodBeat.o(69405)
        return danmakuView
    }


    fun withCacheStuffer(baseCacheStuffer: BaseCacheStuffer): DanmakuViewBuilder {
        AppMethodBeat.i(69427)
        cacheStuffer = baseCacheStuffer
        AppMethodBeat.o(69427)
        return this
    }


    /**
     * Its shown and removed hooks do nothing beyond the paired trace markers. It suits a stuffer
     * that needs a callback but no reaction.
     */
    class NoOpDanmakuCallback internal constructor() : BaseCacheStuffer.Callback() {
        override fun onDanmakuShown(danmaku: BaseDanmaku, fromWorkerThread: Boolean) {
            AppMethodBeat.i(69387)
            AppMethodBeat.o(69387)
        }

        override fun onDanmakuRemoved(danmaku: BaseDanmaku) {
            AppMethodBeat.i(69389)
            AppMethodBeat.o(69389)
        }
    }

    fun withOverlapping(overlapping: Boolean): DanmakuViewBuilder {
        this.overlapping = overlapping
        return this
    }

    fun withMaximumLines(maximumLines: Int): DanmakuViewBuilder {
        this.maximumLines = maximumLines
        return this
    }

    /**
     * This stores the caller's map itself, not a copy, so changes made to it before build are seen
     * by the next build.
     */
    fun withOverlappingPairs(overlappingEnablePair: Map<Int, Boolean>): DanmakuViewBuilder {
        AppMethodBeat.i(69420)
        overlappingPairs = overlappingEnablePair
        AppMethodBeat.o(69420)
        return this
    }

    fun withTextScaleY(textScaleY: Float): DanmakuViewBuilder {
        this.textScaleY = textScaleY
        return this
    }

    fun withTextScaleX(textScaleX: Float): DanmakuViewBuilder {
        this.textScaleX = textScaleX
        return this
    }

}
