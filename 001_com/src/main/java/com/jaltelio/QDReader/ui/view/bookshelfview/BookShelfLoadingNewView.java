/*
 * Refresh-header variant that fades with the pull ratio and always reports its size as the full
 * screen width by 100dp; all other behavior comes from the base class.
 */
package com.jaltelio.QDReader.ui.view.bookshelfview;

import android.content.Context;
import android.util.AttributeSet;

import com.dev.component.ui.materialrefreshlayout.MaterialRefreshLayout;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 书架刷新loading
 */

public class BookShelfLoadingNewView extends BookShelfLoadingBaseView {
    public BookShelfLoadingNewView(Context context) {
        super(context);
    }

    public BookShelfLoadingNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookShelfLoadingNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBegin(MaterialRefreshLayout layout) {
        AppMethodBeat.i(9804);
        super.onBegin(layout);
        AppMethodBeat.o(9804);
    }

    @Override
    public void onComplete(MaterialRefreshLayout layout) {
        AppMethodBeat.i(9795);
        super.onComplete(layout);
        AppMethodBeat.o(9795);
    }

    @Override
    public void onRelease(MaterialRefreshLayout layout, float radio) {
        AppMethodBeat.i(9809);
        super.onRelease(layout, radio);
        // The ratio doubles as opacity; for example, 0.5 draws the header at half opacity.
        setAlpha(radio);
        AppMethodBeat.o(9809);
    }

    @Override
    public void onPull(MaterialRefreshLayout layout, float radio) {
        AppMethodBeat.i(9799);
        super.onPull(layout, radio);
        // Applied after the base class has chosen the text and frame, so every pull step also
        // updates the fade.
        setAlpha(radio);
        AppMethodBeat.o(9799);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(9817);
        // Children are measured against the parent's specs first; then the header's own size is
        // overridden, whatever its layout params say.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(ScreenUtil.getScreenWidth(), DensityUtil.dpToPx(100.0F));
        AppMethodBeat.o(9817);
    }
}
