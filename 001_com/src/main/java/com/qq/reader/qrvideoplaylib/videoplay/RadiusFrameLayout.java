/*
 * A FrameLayout that clips everything it draws to a rectangle with its top two corners rounded by
 * 8dp and its bottom corners square, so its children are drawn with those corners.
 */
package com.qq.reader.qrvideoplaylib.videoplay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.qq.reader.qrvideoplaylib.utility.Utility;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class RadiusFrameLayout extends FrameLayout {

    /**
     * Radii for Path.addRoundRect as x,y pairs in the order top-left, top-right, bottom-right,
     * bottom-left; the four 8dp values round the top corners, and the four zeros keep the bottom
     * ones square.
     */
    private float[] rids;

    private Context mContext;

    public RadiusFrameLayout(Context context) {
        this(context, null);
    }

    public RadiusFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(44271);
        rids = new float[]{Utility.dip2px(8, context), Utility.dip2px(8, context), Utility.dip2px(8, context), Utility.dip2px(8, context)
                , 0, 0, 0, 0};
        AppMethodBeat.o(44271);
    }

    public RadiusFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(44286);
        rids = new float[]{Utility.dip2px(8, context), Utility.dip2px(8, context), Utility.dip2px(8, context), Utility.dip2px(8, context)
                , 0, 0, 0, 0};

        this.mContext = context;
        AppMethodBeat.o(44286);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        AppMethodBeat.i(44294);

        Path path = new Path();
        RectF rectF = new RectF(0f, 0f, getMeasuredWidth(), getMeasuredHeight());
        // Rebuilt on each draw from the measured size, so the clip follows any resize; clipping
        // before super.dispatchDraw makes all children draw inside it.
        path.addRoundRect(rectF, rids, Path.Direction.CW);
        canvas.clipPath(path);

        super.dispatchDraw(canvas);
        AppMethodBeat.o(44294);
    }
}
