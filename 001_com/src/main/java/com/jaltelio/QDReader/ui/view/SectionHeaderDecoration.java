/*
 * Draws sticky section headers for a RecyclerView. getItemOffsets reserves headerHeight above each
 * section-start item and 1 pixel below every item. onDrawOver walks the visible children and,
 * where the title changes, paints a band with the title in it. The band is pinned to the top edge
 * and pushed up when the next section arrives. SectionCallback supplies titles, section starts and
 * the item count that bounds all lookups.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

public class SectionHeaderDecoration extends RecyclerView.ItemDecoration
{
    private SectionCallback callback;
    private int headerHeight;
    private Paint titlePaint;
    private Paint backgroundPaint;

    public SectionHeaderDecoration(Context context, SectionCallback sectionCallback) {
        AppMethodBeat.i(9510);
        this.callback = sectionCallback;
        // The header band is 46dp tall and the title text is 14dp.
        headerHeight = DensityUtil.dpToPx(46f);
        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(SkinManager2.getColorWithContext(context, R.color.a2a));
        titlePaint.setTextSize(DensityUtil.dpToPx(14f));
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(SkinManager2.getColorWithContext(context, R.color.aj));

        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setColor(Color.RED);
        AppMethodBeat.o(9510);
    }

    private Paint markerPaint;

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state)
    {
        AppMethodBeat.i(9524);
        super.onDraw(canvas, parent, state);
        int count = parent.getChildCount();
        for (int layoutPos = 0; layoutPos < count; layoutPos++)
        {
            View child = parent.getChildAt(layoutPos);
            // child bounds are read but nothing is drawn here
            float left = (float) parent.getPaddingLeft();
            float right = (float) (parent.getWidth() - parent.getPaddingRight());
            float top = (float) child.getTop();
            float bottom = (float) child.getBottom();
        }
        AppMethodBeat.o(9524);
    }


    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state)
    {
        AppMethodBeat.i(9572);
        super.onDrawOver(canvas, parent, state);

        int count = parent.getChildCount();
        int maxCount = state.getItemCount();

        String prevTitle = "";
        float left = (float) parent.getPaddingLeft();
        float right = (float) (parent.getWidth() - parent.getPaddingRight());
        // 顶部绘制 header 悬停效果
        for (int layoutPos = 0; layoutPos < count; layoutPos++)
        {
            View child = parent.getChildAt(layoutPos);
            int pos = parent.getChildLayoutPosition(child);
            // Positions at or past the callback's count get no header and are not compared with
            // the titles around them.
            if (pos >= callback.getItemCount())
            {
                continue;
            }
            String title = callback.getSectionTitle(pos);

            // Only the first visible child of each run of equal titles draws a header.
            if (!title.equals(prevTitle))
            {
                // drawY is the band's bottom edge. Example with headerHeight 120: a child at top
                // -30 gives drawY 120, a band pinned at 0..120. A child at top 300 gives a band at
                // 180..300, inside the gap reserved by getItemOffsets.
                int drawY = Math.max(headerHeight, child.getTop());
                String text = callback.getSectionTitle(pos);

                float childBottom = (float) child.getBottom();
                // the first item of the next section pushes the header up
                if ((pos + 1) < maxCount && (pos + 1) < callback.getItemCount())
                {
                    String nextTitle = callback.getSectionTitle(pos + 1);
                    // Example: childBottom 80 with drawY 120 moves drawY to 80, so the band at
                    // -40..80 slides off as the next section comes up.
                    if (!nextTitle.equals(title) && childBottom < drawY) {

                        drawY = (int) childBottom;
                    }
                }

                canvas.drawRect(left, drawY - headerHeight, right, drawY, backgroundPaint);

                Paint.FontMetrics fontMetrics = titlePaint.getFontMetrics();
                float fontTotalHeight = Math.abs(fontMetrics.descent + fontMetrics.ascent);
                // The baseline sits a quarter of headerHeight above the band's bottom (integer
                // division), 16dp from the left edge regardless of parent padding.
                canvas.drawText(text, DensityUtil.dpToPx(16f), drawY - headerHeight / 4, titlePaint);
            }
            // Updated for every drawn child, so the title comparison always uses the previous
            // visible item.
            prevTitle = title;
        }
        AppMethodBeat.o(9572);
    }


    /**
     * getSectionTitle must return non-null for every position below getItemCount, since equals is
     * called on its result.
     */
    public interface SectionCallback {
        boolean isSectionStart(int position);

        String getSectionTitle(int position);

        int getItemCount();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        AppMethodBeat.i(9587);
        super.getItemOffsets(outRect, view, parent, state);

        int pos = parent.getChildLayoutPosition(view);

        // The same bound as in onDrawOver. The early return still closes the trace bracket.
        if (pos >= callback.getItemCount())
        {
            AppMethodBeat.o(9587);
            return;
        }

        if (callback.isSectionStart(pos))
        {
            outRect.top = headerHeight;
            // Every in-range item gets a 1-pixel bottom gap, and section starts also get the
            // header space on top.
            outRect.bottom = 1;
        }else {

            outRect.bottom = 1;
        }
        AppMethodBeat.o(9587);
    }
}
