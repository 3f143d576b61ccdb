/*
 * Sets text containing emoji image spans on a TextView and connects the span drawables so they
 * redraw that view. One TextViewDrawableCallback and one CallbackSpanWatcher are stored in tags on
 * each TextView and reused on every call. This lets the callback be found and detached from the
 * old text's drawables before new text is set. After setText, either every drawable gets the
 * callback, or only the shareable drawable with the shortest frame duration does. The span watcher
 * then detaches the callback when spans are removed.
 */
package com.jaltelio.richtext.emojiview.span;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltelio.richtext.RichTextIds;
import com.jaltelio.richtext.emoji.glide.MultiCallbackDrawable;
import com.jaltelio.richtext.span.ScalableImageSpan;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifDrawable;

public class EmojiTextHelper {

    /**
     * Redraws its TextView whenever an attached drawable invalidates, optionally throttled. The
     * view is held weakly so that long-lived shared drawables do not keep it alive.
     */
    public static class TextViewDrawableCallback implements Drawable.Callback {
        /**
         * When false, invalidations are dropped.
         */
        private boolean enabled = true;
        /**
         * Time of the last throttled redraw in ms. It starts at 0, so the first throttled call
         * always redraws.
         */
        private long lastInvalidateTime;
        private boolean throttled = false;
        private WeakReference<TextView> viewRef;

        public TextViewDrawableCallback(TextView textView) {
            AppMethodBeat.i(125601);
            this.viewRef = new WeakReference<>(textView);
            AppMethodBeat.o(125601);
        }

        @Override // android.graphics.drawable.Drawable.Callback
        public void invalidateDrawable(@NonNull Drawable drawable) {
            AppMethodBeat.i(125614);
            if (!this.enabled) {
                AppMethodBeat.o(125614);
                return;
            }
            TextView view = this.viewRef.get();
            // The view has been collected, so there is nothing to redraw.
            if (view == null) {
                AppMethodBeat.o(125614);
            } else if (this.throttled) {
                // Limit redraws to one per 40 ms when many animated emojis share the view
                if (System.currentTimeMillis() - this.lastInvalidateTime > 40) {
                    // Example: with the last redraw at 1000 ms, a call at 1030 is dropped, while a
                    // call at 1041 redraws and stores 1041.
                    this.lastInvalidateTime = System.currentTimeMillis();
                    view.invalidate();
                }
                AppMethodBeat.o(125614);
            } else {
                view.invalidate();
                AppMethodBeat.o(125614);
            }
        }

        public void setThrottled(boolean throttled) {
            this.throttled = throttled;
        }

        @Override // android.graphics.drawable.Drawable.Callback
        public void scheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable, long l) {
        }

        @Override // android.graphics.drawable.Drawable.Callback
        public void unscheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable) {
        }
    }

    static {
        AppMethodBeat.i(125870);
        AppMethodBeat.o(125870);
    }

    /**
     * Uses a spannable buffer and never recycles the previous GIF drawables.
     */
    public static void setEmojiText(TextView textView, final CharSequence charSequence, boolean animateAll) {
        AppMethodBeat.i(125832);
        setEmojiTextInternal(textView, charSequence, animateAll, TextView.BufferType.SPANNABLE, false);
        AppMethodBeat.o(125832);
    }

    public static void setEmojiTextInternal(TextView textView, final CharSequence charSequence, boolean animateAll, TextView.BufferType bufferType, boolean releasePrevious) {
        Object tag;
        AppMethodBeat.i(125866);
        // Falls back to empty text if getText throws ClassCastException, which also skips the
        // detaching below.
        CharSequence text = "";
        try {
            text = textView.getText();
        } catch (ClassCastException e) {
            e.fillInStackTrace();
        }
        TextViewDrawableCallback textViewDrawableCallback;
        tag = textView.getTag(RichTextIds.id_drawable_callback_tag);
        // A freshly created callback cannot be attached to any old drawable, so detaching is
        // skipped in this branch.
        if (tag == null || !(tag instanceof TextViewDrawableCallback)) {
            textViewDrawableCallback = new TextViewDrawableCallback(textView);
            textView.setTag(RichTextIds.id_drawable_callback_tag, textViewDrawableCallback);
        } else {
            textViewDrawableCallback = (TextViewDrawableCallback) tag;
            // Detach the callback from the drawables of the previous text
            if (text instanceof Spannable) {
                for (ImageSpan imageSpan : ((Spannable) text).getSpans(0, text.length(), ScalableImageSpan.class)) {
                    Drawable drawable = imageSpan.getDrawable();
                    // A shared drawable loses one reference; a plain drawable is cleared only if
                    // it still points at this view's callback.
                    if (drawable != null && drawable instanceof MultiCallbackDrawable) {
                        ((MultiCallbackDrawable) drawable).removeCallback(textViewDrawableCallback);
                    } else if (drawable != null && drawable.getCallback() == textViewDrawableCallback) {
                        drawable.setCallback(null);
                    }
                    // With releasePrevious, GIF drawables of both the Glide and the
                    // android-gif-drawable kind are recycled, so they must not be drawn anywhere
                    // else afterward.
                    if (releasePrevious && drawable != null && (drawable instanceof com.bumptech.glide.load.resource.gif.GifDrawable)) {
                        ((com.bumptech.glide.load.resource.gif.GifDrawable) drawable).recycle();
                    }
                    if (releasePrevious && drawable != null && (drawable instanceof GifDrawable)) {
                        ((GifDrawable) drawable).recycle();
                    }
                }
            }
        }
        textView.setText(charSequence, bufferType);
        MultiCallbackDrawable multiCallbackDrawable = null;
        // Spans are read back through getText because TextView may store its own Spannable copy
        // for the spannable buffer type.
        CharSequence newText = textView.getText();
        if (newText instanceof Spannable) {
            Spannable spannable = (Spannable) newText;
            ImageSpan[] imageSpans = (ImageSpan[]) spannable.getSpans(0, newText.length(), ScalableImageSpan.class);
            if (animateAll) {
                int i = 0;
                for (ImageSpan imageSpan : imageSpans) {
                    Drawable drawable = imageSpan.getDrawable();
                    if (drawable != null) {
                        if (drawable instanceof MultiCallbackDrawable) {
                            i++;
                            ((MultiCallbackDrawable) drawable).addCallback(textViewDrawableCallback);
                        } else {
                            drawable.setCallback(textViewDrawableCallback);
                        }
                    }
                }
                // Example: 6 shared drawables turn throttling on, while 5 or fewer turn it off
                // again, since the same callback is reused across calls.
                textViewDrawableCallback.setThrottled(i > 5);
            } else {
                // Only the shareable drawable with the shortest frame duration drives redraws
                int minDuration = 0;
                for (ImageSpan imageSpan : imageSpans) {
                    Drawable drawable = imageSpan.getDrawable();
                    // Picks a shareable drawable if none has been chosen yet or if its frame
                    // duration is shorter. With durations 100, 50 and 80 the 50 ms one wins, and a
                    // tie keeps the earlier span.
                    if (!(drawable == null || !(drawable instanceof MultiCallbackDrawable) || !((MultiCallbackDrawable) drawable).isShareable() || (minDuration != 0 && minDuration <= ((MultiCallbackDrawable) drawable).getFrameDuration()))) {
                        multiCallbackDrawable = (MultiCallbackDrawable) drawable;
                        minDuration = ((MultiCallbackDrawable) drawable).getFrameDuration();
                    }
                }
                // The other drawables get no callback here; the view redraws on this drawable's
                // frames.
                if (multiCallbackDrawable != null) {
                    multiCallbackDrawable.addCallback(textViewDrawableCallback);
                }
            }
            CallbackSpanWatcher callbackSpanWatcher = null;
            Object watcherTag = textView.getTag(RichTextIds.id_span_watcher_tag);
            // Reusing the tagged watcher keeps a single watcher per TextView.
            if (watcherTag == null || !(watcherTag instanceof CallbackSpanWatcher)) {
                callbackSpanWatcher = new CallbackSpanWatcher(textViewDrawableCallback);
                textView.setTag(RichTextIds.id_span_watcher_tag, callbackSpanWatcher);
            } else {
                callbackSpanWatcher = (CallbackSpanWatcher) watcherTag;
            }
            // Covering the whole new text lets the removal of any image span reach the watcher.
            spannable.setSpan(callbackSpanWatcher, 0, newText.length(), 16711698);
        }
        // Forces a redraw even when no span drawable triggers one.
        textView.invalidate();
        AppMethodBeat.o(125866);
    }
}
