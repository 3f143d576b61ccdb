/*
 * A RecyclerView that lays items out either as a vertical grid or as a single horizontal row. In
 * the row, each item's width is a fraction of the view width, and uniform gaps separate the items.
 * Style, column count, gap length and whether gaps also run along the outer edges come from XML
 * attributes. applyStyle then builds a matching layout manager and item decoration and installs
 * both. The manager is also kept as a ColumnCountSetter and the decoration as a
 * ColumnConfigurable, so setColumnCount and setGapLength can push new values into either style
 * without checking which one is active, then have offsets recomputed.
 */
package com.qd.ui.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.StyleableRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class QDUIColumnView extends RecyclerView {

    /**
     * Values of the cellStyle attribute; the constructor's default of 1 selects the grid style.
     */
    private static final int STYLE_GRID = 1;
    private static final int STYLE_LINEAR = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {
    }

    private int style;
    private int columnCount;
    private int gapLength;
    private boolean gapStartEnd;
    /**
     * Same object as the installed layout manager, held through the interface so column changes
     * need no style check; stays null if applyStyle matched no style.
     */
    private ColumnCountSetter layoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Same object as itemDecoration, seen through ColumnConfigurable for column and gap updates.
     */
    private ColumnConfigurable decorationConfig;

    public QDUIColumnView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDUIColumnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(87075);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.QDUIColumnView, defStyleAttr, 0);
        style = typedArray.getInt(StyleableRes.QDUIColumnView_cellStyle, 1);
        columnCount = typedArray.getInt(StyleableRes.QDUIColumnView_columnCount, 1);
        // The default gap is 12dp converted to pixels for the current display density.
        gapLength = typedArray.getInt(StyleableRes.QDUIColumnView_gapLength, (int) dpToPx(12));
        gapStartEnd = typedArray.getBoolean(StyleableRes.QDUIColumnView_gapStartEnd, false);
        typedArray.recycle();

        setNestedScrollingEnabled(false);
        // Runs after every attribute is read, since it builds the manager and decoration from
        // those fields.
        applyStyle();
        AppMethodBeat.o(87075);
    }

    private float dpToPx(int dp) {
        AppMethodBeat.i(87126);
        float result = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        AppMethodBeat.o(87126);
        return result;
    }

    private void applyStyle() {
        AppMethodBeat.i(87099);
        // A style other than the two constants matches no case, so nothing new is installed and
        // any previous manager and decoration stay in place.
        switch (style) {
            case STYLE_GRID:
                layoutManager = new GridColumnLayoutManager(getContext(), columnCount);

                ItemDecoration gridItemDecoration = new GridGapDecoration(columnCount, gapLength, gapStartEnd);
                // The old decoration is removed first; otherwise offsets from both decorations
                // would add up after a style change.
                if (itemDecoration != null) {
                    removeItemDecoration(itemDecoration);
                }
                itemDecoration = gridItemDecoration;
                decorationConfig = (ColumnConfigurable) gridItemDecoration;
                addItemDecoration(itemDecoration);

                setLayoutManager((LayoutManager) layoutManager);
                // The grid clips children to the padding, while the horizontal row below lets
                // items draw and scroll through it.
                setClipToPadding(true);
                break;
            case STYLE_LINEAR:
                layoutManager = new LinearColumnLayoutManager(getContext(), columnCount, gapLength);

                ItemDecoration linearGapDecoration = new LinearGapDecoration((LinearColumnLayoutManager) layoutManager, gapLength, gapStartEnd);
                if (itemDecoration != null) {
                    removeItemDecoration(itemDecoration);
                }
                itemDecoration = linearGapDecoration;
                decorationConfig = (ColumnConfigurable) linearGapDecoration;
                addItemDecoration(itemDecoration);

                setLayoutManager((LayoutManager) layoutManager);
                setClipToPadding(false);
                break;
        }
        AppMethodBeat.o(87099);
    }

    public int getColumnCount() {
        return columnCount;
    }

    @Px
    public int getGapLength() {
        return gapLength;
    }

    @Style
    public int getStyle() {
        return style;
    }

    /**
     * The grid manager turns the count into its span count, and the linear manager recomputes item
     * width and relayouts. The grid decoration needs the count for its per-column offsets, and
     * invalidateItemDecorations makes RecyclerView query offsets again.
     */
    public void setColumnCount(int count) {
        AppMethodBeat.i(87111);
        columnCount = count;
        if (layoutManager != null) {
            layoutManager.applyColumnCount(columnCount);
        }

        if (decorationConfig != null) {
            decorationConfig.updateColumnCount(columnCount);
            invalidateItemDecorations();
        }
        AppMethodBeat.o(87111);
    }

    /**
     * Routes through updateGap with false, so this also switches off outer-edge gaps.
     */
    public void setGapLength(@Px int l) {
        AppMethodBeat.i(87115);
        updateGap(l, false);
        AppMethodBeat.o(87115);
    }

    /**
     * The fields change even when no decoration exists, so a later applyStyle picks up the new
     * gap.
     */
    private void updateGap(@Px int gap, boolean gapStartEnd) {
        AppMethodBeat.i(87122);
        gapLength = gap;
        this.gapStartEnd = gapStartEnd;

        if (decorationConfig != null) {
            decorationConfig.setGap(gap, gapStartEnd);
            invalidateItemDecorations();
        }
        AppMethodBeat.o(87122);
    }

    public void setStyle(@Style int style) {
        AppMethodBeat.i(87104);
        // Setting the same style does nothing, so the manager and decoration are not rebuilt.
        if (this.style != style) {
            this.style = style;

            applyStyle();
        }
        AppMethodBeat.o(87104);
    }

    private static class GridColumnLayoutManager extends GridLayoutManager implements ColumnCountSetter {

        GridColumnLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public void applyColumnCount(int count) {
            AppMethodBeat.i(100000);
            setSpanCount(count);
            AppMethodBeat.o(100000);
        }
    }

    private interface ColumnCountSetter {

        /**
         * 修改列数
         *
         * @param count 列数
         */
        void applyColumnCount(int count);
    }

    private interface ColumnConfigurable {
        void updateColumnCount(int count);

        void setGap(@Px int gap, boolean gapStartEnd);
    }

    /**
     * Horizontal manager that sizes each child to itemWidth, taken from a 12-chunk split of the
     * usable width; -1 means not yet computed for the current width, column count and gap.
     */
    private static class LinearColumnLayoutManager extends LinearLayoutManager implements ColumnCountSetter {
        private int columnCount;
        private int gap;
        private int itemWidth = -1;

        LinearColumnLayoutManager(Context context, int columnCount, int gap) {
            super(context, LinearLayoutManager.HORIZONTAL, false);
            this.columnCount = columnCount;
            this.gap = gap;
        }

        private void computeItemWidth() {
            AppMethodBeat.i(94396);
            // The cached value is reused until invalidateItemWidth resets it, so all children in
            // one layout get the same width.
            if (itemWidth == -1) {
                int leftRight = getWidth() - getPaddingLeft() - getPaddingRight();
                int leftRightGap = gap * 11;

                // 可用宽度分为 12 份，份与份之间有 11 个间隔
                int chunkWidth = (leftRight - leftRightGap) / 12;
                int spanCount;
                // Chunks per item: 1 to 4 columns use the fixed counts 11, 6, 5 and 3; other
                // counts take 12 / columnCount, e.g. 6 columns gives 2.
                switch (columnCount) {
                    case 1:
                        spanCount = 11;
                        break;
                    case 2:
                        spanCount = 6;
                        break;
                    case 3:
                        spanCount = 5;
                        break;
                    case 4:
                        spanCount = 3;
                        break;
                    default:
                        spanCount = 12 / columnCount;
                        break;
                }
                // When the 11 gaps alone exceed the usable width, the chunk is negative and each
                // item takes the full view width.
                if (chunkWidth < 0) {
                    itemWidth = getWidth();
                } else {
                    // Example: width 1080, no padding, gap 12, two columns: (1080 - 132) / 12 =
                    // 79, so itemWidth = 79 * 6 + 5 * 12 = 534.
                    itemWidth = chunkWidth * spanCount + (spanCount - 1) * gap;
                    // The remainder of the 12-way split is shared in proportion to the item's
                    // chunks; with a remainder of 6 and 6 chunks, 3 pixels are added.
                    int leftSpace = (leftRight - leftRightGap) % 12;
                    itemWidth += leftSpace * spanCount / 12;
                }
            }
            AppMethodBeat.o(94396);
        }

        private void invalidateItemWidth() {
            itemWidth = -1;
        }

        @Override
        public void applyColumnCount(int count) {
            AppMethodBeat.i(94371);
            // Only a real change drops the cached width and requests a layout.
            if (columnCount != count) {
                columnCount = count;

                invalidateItemWidth();
                requestLayout();
            }
            AppMethodBeat.o(94371);
        }

        /**
         * Called from LinearGapDecoration.setGap, so the width formula uses the same gap the
         * decoration applies.
         */
        void setItemGap(int gap) {
            AppMethodBeat.i(94373);
            if (this.gap != gap) {
                this.gap = gap;

                invalidateItemWidth();
                requestLayout();
            }
            AppMethodBeat.o(94373);
        }

        @Override
        public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
            AppMethodBeat.i(94385);
            // A column count of zero skips sizing, which also keeps computeItemWidth from dividing
            // 12 by zero; the child is then measured normally.
            if (columnCount != 0) {
                computeItemWidth();

                // 将多余宽度记为已用，使 item 宽度为 itemWidth
                int decoratedWidth = getLeftDecorationWidth(child) + getRightDecorationWidth(child);
                // The surplus is marked as used so the space offered to the child, after padding,
                // decorations and widthUsed, comes to itemWidth. With width 1080, itemWidth 534
                // and a 12px right offset the surplus is 534. Math.max keeps a negative surplus
                // from lowering widthUsed.
                int available = getWidth() - itemWidth - getPaddingLeft() - getPaddingRight() - decoratedWidth;
                widthUsed += Math.max(0, available);
            }

            super.measureChildWithMargins(child, widthUsed, heightUsed);
            AppMethodBeat.o(94385);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            AppMethodBeat.i(94375);
            // The view width may have changed after measuring, so the cached itemWidth is dropped
            // and recomputed when children are next measured.
            super.onMeasure(recycler, state, widthSpec, heightSpec);

            // 横向计算相关
            invalidateItemWidth();
            AppMethodBeat.o(94375);
        }
    }

    /**
     * Row decoration that separates items with right-side offsets; the first and last items get
     * outer gaps only when gapStartEnd is set.
     */
    private static class LinearGapDecoration extends ItemDecoration implements ColumnConfigurable {

        private LinearColumnLayoutManager layoutManager;
        private int gapLength;
        private boolean gapStartEnd;

        LinearGapDecoration(LinearColumnLayoutManager layoutManager, int gapLength, boolean gapStartEnd) {
            this.layoutManager = layoutManager;
            this.gapLength = gapLength;
            this.gapStartEnd = gapStartEnd;
        }

        @Override
        public void updateColumnCount(int count) {

        }

        @Override
        public void setGap(int gap, boolean gapStartEnd) {
            AppMethodBeat.i(130109);
            this.gapLength = gap;
            this.gapStartEnd = gapStartEnd;
            // Forwarded to the layout manager so item width and offsets agree.
            layoutManager.setItemGap(gap);
            AppMethodBeat.o(130109);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            AppMethodBeat.i(130108);
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (gapLength > 0) {
                if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    // 首尾两侧的间隔由 gapStartEnd 决定
                    int pos = parent.getChildAdapterPosition(view);
                    // Position 0 always gets a right gap, even when it is the only item; its left
                    // gap is added only with gapStartEnd.
                    if (pos == 0) {
                        if (gapStartEnd) {
                            outRect.left = gapLength;
                        }
                        outRect.right = gapLength;
                    } else if (pos == parent.getLayoutManager().getItemCount() - 1) {
                        if (gapStartEnd) {
                            outRect.right = gapLength;
                        }
                    } else {
                        outRect.right = gapLength;
                    }
                }
            } else {
                // With a zero or negative gap, every item except the last gets that value as its
                // right offset.
                if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    // 除最后一个item的右侧添加间隔
                    int pos = parent.getChildAdapterPosition(view);
                    if (pos != parent.getLayoutManager().getItemCount() - 1) {
                        outRect.right = gapLength;
                    }
                }
            }
            AppMethodBeat.o(130108);
        }
    }

    /**
     * Splits the gap so every cell in a row loses the same total width to offsets, which keeps
     * columns equal while the space between neighbours equals gap.
     */
    private static class GridGapDecoration extends ItemDecoration implements ColumnConfigurable {
        private int columnCount;
        private int gap;
        private boolean gapStartEnd;

        GridGapDecoration(int columnCount, int gap) {
            this.columnCount = columnCount;
            this.gap = gap;
        }

        GridGapDecoration(int columnCount, int gap, boolean gapStartEnd) {
            this(columnCount, gap);
            this.gapStartEnd = gapStartEnd;
        }

        @Override
        public void updateColumnCount(int count) {
            columnCount = count;
        }

        @Override
        public void setGap(int gap, boolean gapStartEnd) {
            this.gap = gap;
            this.gapStartEnd = gapStartEnd;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            AppMethodBeat.i(108605);

            int column = columnCount;
            if (column > 1) {
                if (gapStartEnd) {
                    // With outer gaps each cell carries gap * (c + 1) / c. For gap 12 and 3
                    // columns that is 16, and columns 0, 1, 2 get left/right 12/4, 8/8, 4/12, so
                    // the edges and inner spaces are all 12.
                    int average = gap * (column + 1) / column;
                    // The column index is layout position modulo column count, which matches the
                    // grid only while each item takes one span.
                    int column1 = parent.getChildLayoutPosition(view) % columnCount;
                    outRect.left = gap + (gap - average) * column1;
                    outRect.right = (average - gap) * (column1 + 1);
                } else {
                    // 每个 item 分摊的间隔，左右偏移使各列宽度一致
                    int average = gap * (column - 1) / column;
                    int column1 = parent.getChildLayoutPosition(view) % columnCount;
                    // Gap 12 and 3 columns: average 8, so columns 0, 1, 2 get left/right 0/8, 4/4,
                    // 8/0; neighbours sum to 12 and the edges get none.
                    outRect.left = (gap - average) * column1;
                    outRect.right = average * (column1 + 1) - gap * column1;
                }
            } else if (gapStartEnd) {
                outRect.right = outRect.left = gap;
            }

            AppMethodBeat.o(108605);
        }
    }
}
