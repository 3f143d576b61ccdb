// Stand-in for the IndicatorSeekBar library (com.warkiz.widget, not served): a platform SeekBar
// that steps from isb_min to isb_max (layout attributes, default 0 to 100) and reports each
// change to an OnSeekChangeListener.
package com.warkiz.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    private static final String NS = "http://schemas.android.com/apk/res-auto";

    private OnSeekChangeListener mListener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            int min = (int) attrs.getAttributeFloatValue(NS, "isb_min", 0f);
            int max = (int) attrs.getAttributeFloatValue(NS, "isb_max", 100f);
            setMin(min);
            setMax(max);
        }
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener != null) {
                    SeekParams params = new SeekParams(IndicatorSeekBar.this);
                    params.progress = progress;
                    params.progressFloat = progress;
                    params.fromUser = fromUser;
                    params.thumbPosition = progress - getMin();
                    mListener.onSeeking(params);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mListener = listener;
    }

    /** Colours the thumb and the passed part of the track. */
    public void thumbColor(int color) {
        ColorStateList tint = ColorStateList.valueOf(color);
        setThumbTintList(tint);
        setProgressTintList(tint);
    }
}
