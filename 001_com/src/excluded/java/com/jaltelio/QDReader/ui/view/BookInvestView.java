package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BookInvestView extends RelativeLayout {
    public BookInvestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(11274);
        // The cast throws ClassCastException unless the context passed in is a BaseActivity.
        BaseActivity activity = (BaseActivity) context;
        AppMethodBeat.o(11274);
    }

    public BookInvestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(11279);
        BaseActivity activity = (BaseActivity) context;
        AppMethodBeat.o(11279);
    }
}
