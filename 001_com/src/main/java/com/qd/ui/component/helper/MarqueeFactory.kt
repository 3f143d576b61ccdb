/*
 * Static entry points that build a marquee for one view, or one that scrolls a sequence of views
 * in turn; each call returns a new, unstarted instance.
 */
package com.qd.ui.component.helper

import android.widget.TextView

/**
 * 字幕滚动工厂
 */
class MarqueeFactory {
    companion object {
        @JvmStatic
        fun createMarquee(textView: TextView): QDMarquee {
            return QDMarquee(textView)
        }

        @JvmStatic
        fun createMultiMarquee(iterable: Iterable<TextView>): QDMultiMarquee {
            return QDMultiMarquee(iterable)
        }
    }
}
