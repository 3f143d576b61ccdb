/*
 * Shows text in which each occurrence of the two-character literal searched in setContent becomes
 * a clickable span that reports taps to an optional RedPacketClickListener.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class TextViewForDisHB extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Each match gets its own span instance. A tap calls the listener if one is set and is always
     * recorded by the click tracker.
     */
    private class RedPacketSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            AppMethodBeat.i(12909);
            if (listener != null) {
                listener.onRedPacketClicked();
            }
            AppClickTracker.trackView(widget);
            AppMethodBeat.o(12909);
        }

        /**
         * Only the link color is applied and the superclass is not called, so the match is drawn
         * in link color without the underline ClickableSpan adds by default.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            AppMethodBeat.i(12915);
            ds.setColor(ds.linkColor);
            AppMethodBeat.o(12915);
        }
    }

    private RedPacketClickListener listener;

    public TextViewForDisHB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewForDisHB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(RedPacketClickListener l) {
        listener = l;
    }

    public void setContent(String content) {
        AppMethodBeat.i(12677);
        // A null content leaves the current text untouched.
        if (content == null) {
            AppMethodBeat.o(12677);
            return;
        }
        SpannableString spannableString = new SpannableString(content);
        boolean found = false;
        int next = -1;
        // Searching again from next + 1 finds every match. For example, if the literal starts at 2
        // and 5, spans cover 2 to 4 and 5 to 7; the end is next + 2 because the literal has two
        // chars.
        while ((next = content.indexOf("红包", next + 1)) >= 0) {
            found = true;
            spannableString.setSpan(new RedPacketSpan(), next, next + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is what lets the spans receive taps. It is set only when a match
        // exists and is not removed if later content has none.
        if (found) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        setText(spannableString);
        AppMethodBeat.o(12677);
    }


    public interface RedPacketClickListener {
        void onRedPacketClicked();
    }
}
