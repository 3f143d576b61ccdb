/*
 * A VideoView that always takes the full size its parent offers, ignoring the video's own
 * dimensions, so playback fills whatever space the layout gives it.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class AnimationVideoView extends VideoView {
    public AnimationVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(12921);
        // Only the size half of each spec is read and the mode is dropped, so an AT_MOST spec is
        // filled completely and an UNSPECIFIED spec yields whatever size it carries, often zero.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        AppMethodBeat.o(12921);
    }
}
