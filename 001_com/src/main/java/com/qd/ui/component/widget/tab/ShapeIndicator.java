package com.qd.ui.component.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

import app.resources.ColorResources;
import app.resources.ResourceHub;

/**
 * The irregular indicator of QDUIViewPagerIndicator: a slanted block behind a tab, whose top edge
 * is shifted right by offset pixels. With onlyCurrent only the selected tab gets the block;
 * otherwise every tab gets a faint one and the selected tab a full one.
 */
public class ShapeIndicator extends View implements IPagerIndicator {

    private final int offset;
    private final boolean onlyCurrent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private List<PositionData> positionDataList;
    private float left;
    private float right;

    public ShapeIndicator(Context context, int offset, boolean onlyCurrent) {
        super(context);
        this.offset = offset;
        this.onlyCurrent = onlyCurrent;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ResourceHub.getColorValue(ColorResources.primary_red_500));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!onlyCurrent && positionDataList != null) {
            int alpha = paint.getAlpha();
            paint.setAlpha(alpha / 4);
            for (PositionData data : positionDataList) {
                drawShape(canvas, data.mLeft, data.mRight);
            }
            paint.setAlpha(alpha);
        }
        drawShape(canvas, left, right);
    }

    private void drawShape(Canvas canvas, float l, float r) {
        if (r <= l) {
            return;
        }
        path.reset();
        path.moveTo(l + offset, 0);
        path.lineTo(r, 0);
        path.lineTo(r - offset, getHeight());
        path.lineTo(l, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        PositionData current = FragmentContainerHelper.getImitativePositionData(positionDataList, position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(positionDataList, position + 1);
        left = current.mLeft + (next.mLeft - current.mLeft) * positionOffset;
        right = current.mRight + (next.mRight - current.mRight) * positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }
}
