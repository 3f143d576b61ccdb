/*
 * Displays rich text whose spans may include GIFs: both constructors pass a GifSpanHandler to
 * ExSpannableFactory, turn off the touch highlight and enable tapping on clickable spans. setText
 * always asks for a SPANNABLE buffer, so every text set goes through that factory.
 */
package com.yw.universalrichtext.display

import android.content.Context
import android.text.NoCopySpan
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.TextView
import com.yw.universalrichtext.gif.ExSpannableFactory
import com.yw.universalrichtext.gif.GifSpanHandler

/**
 * 支持Gif动图显示的TextView
 */
class RichTextView : EllipsizeTextView {
    constructor(context: Context) : super(context) {
        val spanHandlers: MutableList<NoCopySpan> = ArrayList()
        spanHandlers.add(GifSpanHandler(this))
        setSpannableFactory(ExSpannableFactory(spanHandlers))
        highlightColor = 0
        movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Whatever buffer type the caller passes is ignored, so text never bypasses the spannable
     * factory.
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        super.setText(text, TextView.BufferType.SPANNABLE)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val spanHandlers: MutableList<NoCopySpan> = ArrayList()
        spanHandlers.add(GifSpanHandler(this))
        setSpannableFactory(ExSpannableFactory(spanHandlers))
        highlightColor = 0
        movementMethod = LinkMovementMethod.getInstance()
    }
}
