package com.yw.universalrichtext.gif

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.text.NoCopySpan
import android.text.SpanWatcher
import android.text.Spannable
import android.text.style.DynamicDrawableSpan
import android.widget.TextView
import java.lang.ref.WeakReference

/**
 * Keeps animated (GIF) images in a TextView's text moving: when an image span whose drawable
 * animates is set on the text, the drawable gets a callback that redraws the view on each frame
 * and is started; when the span is removed, the drawable is stopped and released.
 */
class GifSpanHandler(view: TextView) : NoCopySpan, SpanWatcher, Drawable.Callback {

    private val viewRef = WeakReference(view)

    override fun onSpanAdded(text: Spannable, what: Any, start: Int, end: Int) {
        val drawable = (what as? DynamicDrawableSpan)?.drawable ?: return
        if (drawable is Animatable) {
            drawable.callback = this
            drawable.start()
        }
    }

    override fun onSpanRemoved(text: Spannable, what: Any, start: Int, end: Int) {
        val drawable = (what as? DynamicDrawableSpan)?.drawable ?: return
        if (drawable is Animatable && drawable.callback === this) {
            drawable.stop()
            drawable.callback = null
        }
    }

    override fun onSpanChanged(text: Spannable, what: Any, ostart: Int, oend: Int, nstart: Int, nend: Int) {
    }

    override fun invalidateDrawable(who: Drawable) {
        viewRef.get()?.invalidate()
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        viewRef.get()?.postDelayed(what, `when` - android.os.SystemClock.uptimeMillis())
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        viewRef.get()?.removeCallbacks(what)
    }
}
