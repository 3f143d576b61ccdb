/*
 * Detaches a TextView's redraw callback from an emoji drawable when that drawable's ImageSpan is
 * removed from the text, so the drawable stops invalidating the view. A shared
 * MultiCallbackDrawable loses one reference to the callback, and any other drawable has its single
 * callback cleared. EmojiTextHelper attaches one instance per TextView, spanning the whole text.
 */
package com.jaltelio.richtext.emojiview.span;

import android.graphics.drawable.Drawable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.jaltelio.richtext.emoji.glide.MultiCallbackDrawable;
import com.tencent.matrix.trace.core.AppMethodBeat;

class CallbackSpanWatcher implements SpanWatcher {
    private Drawable.Callback callback;

    public CallbackSpanWatcher(Drawable.Callback callback) {
        this.callback = callback;
    }

    @Override // android.text.SpanWatcher
    public void onSpanAdded(Spannable text, Object what, int start, int end) {
    }

    @Override // android.text.SpanWatcher
    public void onSpanChanged(Spannable text, Object what, int oldStart, int oldEnd, int newStart, int newEnd) {
    }

    @Override // android.text.SpanWatcher
    public void onSpanRemoved(Spannable text, Object what, int start, int end) {
        AppMethodBeat.i(126962);
        // Only image spans carry drawables that need detaching.
        if (what instanceof ImageSpan) {
            Drawable drawable = ((ImageSpan) what).getDrawable();
            if (drawable instanceof MultiCallbackDrawable) {
                ((MultiCallbackDrawable) drawable).removeCallback(this.callback);
            } else if (drawable != null) {
                drawable.setCallback(null);
            }
        }
        AppMethodBeat.o(126962);
    }
}
