/*
 * Draws translucent rectangles over a view to mark text-search hits. Callers fill or empty the
 * rectangle list through the add and clear methods, and onDraw paints every stored rectangle with
 * the reader theme's highlight color. Adding or clearing never calls invalidate, so the new set
 * shows only on the view's next draw.
 */
package com.jaltelio.QDReader.readerengine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

import com.qd.ui.component.util.ColorHelper;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

/**
 * 在原View的基础上添加若干矩形Mask用于文本检索遮罩
 */
public class SearchResultMaskView extends View {

    /**
     * Holds either the caller's own Rect objects or private copies, depending on how each was
     * added.
     */
    private final List<Rect> maskRectList;

    private Paint paint;


    public SearchResultMaskView(Context context) {
        super(context);
        AppMethodBeat.i(74244);
        maskRectList = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        AppMethodBeat.o(74244);
    }

    /**
     * The Rect is built here and nobody else holds it, so it is stored by reference without a
     * copy.
     */
    public void addRectByBounds(int left, int top, int right, int bottom) {
        AppMethodBeat.i(74246);
        Rect rect = new Rect();
        rect.left = left;
        rect.top = top;
        rect.right = right;
        rect.bottom = bottom;
        addRect(rect, true);
        AppMethodBeat.o(74246);
    }

    /**
     * 拷贝一份添加
     */
    public void addRectCopy(@NonNull Rect rect) {
        AppMethodBeat.i(74249);
        addRect(rect, false);
        AppMethodBeat.o(74249);
    }

    /**
     * 添加矩形框
     */
    public void addRect(@NonNull Rect rect, boolean isRef) {
        AppMethodBeat.i(74254);
        // With isRef true the caller's object itself is kept, so later changes to it move the
        // mask; with false a copy is kept and the caller's Rect can be reused.
        if (isRef) {
            maskRectList.add(rect);
        } else {
            maskRectList.add(new Rect(rect));
        }
        AppMethodBeat.o(74254);
    }

    /**
     * 清掉已记录的所有Rect
     */
    public void clearRects() {
        AppMethodBeat.i(74257);
        maskRectList.clear();
        AppMethodBeat.o(74257);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(74265);
        // The color is read again on each draw, so a theme change shows on the next redraw; 0.15f
        // keeps only 15% of the highlight's opacity.
        paint.setColor( ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getHighLightColor(), 0.15f));
        for (Rect rect : maskRectList) {
            canvas.drawRect(rect, paint);
        }
        AppMethodBeat.o(74265);
    }


    @Override
    public String toString() {
        AppMethodBeat.i(74268);
        String s ="SearchResultMaskView{" + "mMaskRectList=" +   maskRectList +  '}';
        AppMethodBeat.o(74268);
        return s;
    }
}
