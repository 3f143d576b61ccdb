/*
 * Scrolls one single-line TextView leftward, frame by frame on the Choreographer, until its first
 * line has moved fully out, then waits 1200 ms and repeats. start() saves the ellipsize setting
 * and waits for layout. startCallback then begins the ticking, and onScrollFrame advances the
 * offset by elapsed time. restartCallback counts down repetitions until stop() restores the view
 * and fires onEndCallback. The integer state gates every callback, so a frame posted before stop()
 * or pause() does nothing.
 */
package com.qd.ui.component.helper

import android.text.TextUtils
import android.view.Choreographer
import android.widget.TextView
import java.lang.ref.WeakReference

/**
 * 单个字幕从右向左滚动效果
 */
class QDMarquee(textView: TextView) {
    /** 状态 0:停止 1:准备开始 2:开始 3:恢复中 4:已暂停 */
    private var state = 0
    private var lastFrameTime = 0L;
    private var textWidth = 0f
    private var loopDistance = 0f
    private var savedEllipsize: TextUtils.TruncateAt? = null
    /**结束事件回调**/
    var onEndCallback: (() -> Unit)? = null
    private var repeatCount: Int = 3
    /**
     * Pixels per millisecond for 30 dp per second; at density 2 that is 0.06, about 1 px per 16 ms
     * frame.
     */
    private val speed: Float = 30 * textView.context.resources.displayMetrics.density / 1000f
    private val textViewRef = WeakReference(textView)
    private var scrollOffset = 0f;
    private val choreographer = Choreographer.getInstance()
    private val tickCallback by lazy {
        Choreographer.FrameCallback {
            onScrollFrame()
        }
    }
    private val startCallback by lazy {
        Choreographer.FrameCallback {
            state = 2
            // Resetting the clock keeps the wait before this frame from being counted as scroll
            // distance.
            lastFrameTime = System.currentTimeMillis()
            onScrollFrame()
        }
    }

    private val restartCallback by lazy {
        Choreographer.FrameCallback {
            if (state == 2) {
                // A negative count is never decremented, so it repeats without end; a count of 1
                // drops to 0, and start(0) stops.
                if (repeatCount >= 0) repeatCount--
                start(repeatCount)
            }
        }
    }
    private val resumeCallback by lazy {
        Choreographer.FrameCallback {
            state = 2
            lastFrameTime = System.currentTimeMillis()
            onScrollFrame()
        }
    }

    /**
     * 重置滚动
     */
    private fun resetScroll() {
        scrollOffset = 0.0f
        applyScrollOffset()
    }

    /**
     * 开始滚动
     */
    private fun startScrolling(repeat: Int) {
        val textView = textViewRef.get() ?: return
        // Before layout, or at zero width while stopped, the measurement is retried after the view
        // posts; the state check drops the retry if stop() ran first.
        if (textView.layout == null || (textView.width == 0 && state == 0)) {
            state = 1
            textView.post {
                if (state == 1) startScrolling(repeat)
            }
            return
        }
        state = 1
        scrollOffset = 0.0f
        val width = textView.width - textView.compoundPaddingLeft - textView.compoundPaddingRight
        val textWidth = textView.layout.getLineWidth(0);
        // Only the first line is measured, and setSingleLine in start() makes it the whole text;
        // text that fits needs no scrolling and ends at once.
        if (textWidth > width) {
            loopDistance = textWidth - width + width / 3f
            this.textWidth = textWidth
            applyScrollOffset()
            choreographer.postFrameCallback(startCallback)
        } else {
            stop()
        }
    }

    private fun onScrollFrame() {
        if (state != 2) return
        // Removing first keeps a tick from being queued twice.
        choreographer.removeFrameCallback(tickCallback)
        val textView = textViewRef.get() ?: return
        val currentTime = System.currentTimeMillis()
        val timeDelta = currentTime - lastFrameTime
        lastFrameTime = currentTime
        var distance = timeDelta * speed
        scrollOffset += distance
        if (scrollOffset > textWidth) {
            scrollOffset = textWidth
            choreographer.postFrameCallbackDelayed(restartCallback, 1200)
        } else {
            choreographer.postFrameCallback(tickCallback)
        }
        applyScrollOffset()
    }

    private fun applyScrollOffset() {
        val textView = textViewRef.get()
        textView?.apply { scrollTo(scrollOffset.toInt(), scrollY) }
    }

    fun pause() {
        if (state == 2) {
            state = 4
            choreographer.removeFrameCallback(resumeCallback)
            choreographer.removeFrameCallback(restartCallback)
            choreographer.removeFrameCallback(tickCallback)
        } else if (state == 1) {
            // Pausing before scrolling begins stops instead, which also fires onEndCallback.
            stop()
        }
    }

    fun resume() {
        if (state == 4) {
            state = 3
            choreographer.postFrameCallback(resumeCallback)
        } else if (state == 0) {
            start(repeatCount)
        }
    }

    /**开始滚动**/
    fun start(repeat: Int) {
        if (repeat == 0) {
            stop()
            return
        }
        repeatCount = repeat
        textViewRef.get()?.apply {
            // Saving only when stopped keeps a restart from overwriting the original with the null
            // set below.
            if (state == 0) savedEllipsize = ellipsize
            setSingleLine()
            ellipsize = null
        }
        startScrolling(repeat)
    }

    /**停止滚动**/
    fun stop() {
        state = 0
        choreographer.removeFrameCallback(startCallback)
        choreographer.removeFrameCallback(resumeCallback)
        choreographer.removeFrameCallback(restartCallback)
        choreographer.removeFrameCallback(tickCallback)
        textViewRef.get()?.apply {
            ellipsize = savedEllipsize
        }
        resetScroll()
        onEndCallback?.invoke()
    }
}
