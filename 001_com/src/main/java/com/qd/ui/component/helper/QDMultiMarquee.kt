/*
 * Plays a QDMarquee on each TextView in turn, each scrolling once, and when the views run out
 * starts another pass until the repeat count is used up.
 */
package com.qd.ui.component.helper

import android.widget.TextView

/**
 * 多行文字循环滚动效果
 */
class QDMultiMarquee(private val textViews: Iterable<TextView>) {
    private var iterator: Iterator<TextView>? = null
    /** 状态 0:停止 2:开始 4:已暂停 */
    private var state = 0
    private var repeatCount = 3
    private var currentMarquee: QDMarquee? = null

    private fun startNext() {
        if (iterator == null || iterator?.hasNext() == false) {
            restartLoop()
        } else {
            val marquee = MarqueeFactory.createMarquee(iterator?.next() ?: return)
            marquee.onEndCallback = {
                if (state != 4) startNext()
            }
            marquee.start(1)
            currentMarquee = marquee
        }
    }

    private fun restartLoop() {
        // start(2) yields two passes: each pass decrements the count, and at zero the state
        // returns to stopped.
        if (repeatCount > 0) {
            repeatCount--
            iterator = textViews.iterator()
            startNext()
        } else {
            state = 0
        }
    }

    val isRunning
        get() = state == 2

    val isPaused
        get() = state == 4

    fun pause() {
        if (state == 2) {
            state = 4
            currentMarquee?.pause()
        }
    }

    fun resume() {
        if (state == 4) {
            state = 2
            currentMarquee?.resume()
        }
    }

    fun start(repeat: Int) {
        repeatCount = repeat
        if (repeat > 0) {
            state = 2
            restartLoop()
        }
    }
}
