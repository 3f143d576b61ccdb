package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BookOperatingView extends RelativeLayout
{
    public BookOperatingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        AppMethodBeat.i(11226);
        // The cast throws ClassCastException unless the context passed in is a BaseActivity
        // itself, so only such an activity can inflate this view.
        BaseActivity activity = (BaseActivity) context;
        AppMethodBeat.o(11226);
    }

    public BookOperatingView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(11230);
        BaseActivity activity = (BaseActivity) context;
        AppMethodBeat.o(11230);
    }
}
