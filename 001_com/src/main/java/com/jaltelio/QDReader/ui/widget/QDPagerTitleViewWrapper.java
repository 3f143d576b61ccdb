/*
 * Wraps any IPagerTitleView and layers a SmallDotsView above it. The wrapper forwards the four
 * selection and scroll callbacks to the wrapped title and adds that title as a child when it is a
 * View. The dot starts hidden; setShowSmallDot toggles it, and the other setters set its border
 * width and colour.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.customerview.SmallDotsView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 给任意TitleView右上角加个小圆点
 *
 */
public class QDPagerTitleViewWrapper extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView pagerTitleView;
    /**
     * Starts false, matching the dot's initial GONE, so the change check in setShowSmallDot stays
     * in step with the view.
     */
    private boolean showSmallDot;
    private SmallDotsView smallDots;

    public QDPagerTitleViewWrapper(@NonNull Context context) {
        super(context);
        AppMethodBeat.i(12446);
        smallDots = new SmallDotsView(context);
        smallDots.setVisibility(GONE);
        LayoutParams smallParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Top and end gravity with an 8 dp top margin puts the dot at the upper trailing corner,
        // which mirrors to the left in right-to-left layouts.
        smallParams.gravity = Gravity.TOP | Gravity.END;
        smallParams.topMargin = DensityUtil.dpToPx(8);
        addView(smallDots, smallParams);
        AppMethodBeat.o(12446);
    }

    /**
     * This and the other three callbacks do nothing until a title view is set.
     */
    @Override
    public void onDeselected(int index, int totalCount) {
        AppMethodBeat.i(12463);
        if (pagerTitleView != null) {
            pagerTitleView.onDeselected(index, totalCount);
        }
        AppMethodBeat.o(12463);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        AppMethodBeat.i(12474);
        if (pagerTitleView != null) {
            pagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
        AppMethodBeat.o(12474);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        AppMethodBeat.i(12454);
        if (pagerTitleView != null) {
            pagerTitleView.onSelected(index, totalCount);
        }
        AppMethodBeat.o(12454);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        AppMethodBeat.i(12467);
        if (pagerTitleView != null) {
            pagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
        AppMethodBeat.o(12467);
    }

    public IPagerTitleView getPagerTitleView() {
        return pagerTitleView;
    }

    /**
     * Setting the same instance again is ignored, so it is not added twice. The title is added
     * after the dot and would draw over it, so bringToFront moves the dot back on top. A title
     * that is not a View is kept only for forwarding callbacks and shows nothing.
     */
    public void setPagerTitleView(IPagerTitleView view) {
        AppMethodBeat.i(12498);
        if (pagerTitleView != view) {
            pagerTitleView = view;
            if (view instanceof View) {
                addView((View) view);
                if (smallDots != null) {
                    smallDots.bringToFront();
                }
            }
        }
        AppMethodBeat.o(12498);
    }

    public void setShowSmallDot(boolean show) {
        AppMethodBeat.i(12483);
        // Skips the visibility change when the requested state is already current.
        if (showSmallDot != show) {
            showSmallDot = show;
            smallDots.setVisibility(show ? VISIBLE : GONE);
        }
        AppMethodBeat.o(12483);
    }

    public void setSmallDotBorderWidth(int borderWidth) {
        AppMethodBeat.i(12491);
        smallDots.setBorderWidth(borderWidth);
        AppMethodBeat.o(12491);
    }

    public void setSmallDotColor(@ColorInt int color) {
        AppMethodBeat.i(12487);
        smallDots.setDotsColor(color);
        AppMethodBeat.o(12487);
    }
}
