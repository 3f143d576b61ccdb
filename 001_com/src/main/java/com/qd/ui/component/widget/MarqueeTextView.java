/*
 * A TextView that reports itself focused whenever the marquee is enabled, because Android only
 * scrolls MARQUEE-ellipsized text while the view is focused or selected. The focus callbacks pass
 * the flag to super in place of the real focus state. setMarqueeEnable switches ellipsize between
 * MARQUEE and END and replays a window focus change so the change takes effect at once.
 */
package com.qd.ui.component.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.matrix.trace.core.AppMethodBeat;

//跑马灯的文字
public class MarqueeTextView extends AppCompatTextView {

    /**
     * Starts true, so isFocused is true from construction; ellipsize itself comes from XML until
     * setMarqueeEnable changes this flag.
     */
    private boolean marqueeEnabled = true;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //判断是否已经获取焦点
    @Override
    public boolean isFocused() {
        return marqueeEnabled;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        AppMethodBeat.i(83524);
        super.onFocusChanged(marqueeEnabled, direction, previouslyFocusedRect);
        AppMethodBeat.o(83524);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        AppMethodBeat.i(83527);
        super.onWindowFocusChanged(marqueeEnabled);
        AppMethodBeat.o(83527);
    }

    public void setMarqueeEnable(boolean enable) {
        AppMethodBeat.i(83521);
        if (marqueeEnabled != enable) {
            marqueeEnabled = enable;
            if (enable) {
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                setEllipsize(TextUtils.TruncateAt.END);
            }
            // Calls this class's own override, which hands the new flag to super so scrolling
            // starts or stops without waiting for a real focus change.
            onWindowFocusChanged(enable);
        }
        AppMethodBeat.o(83521);
    }
}
