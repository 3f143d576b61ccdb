/*
 * Lays out book-list labels as a grid of equal-size cells inside a PredicateLayout, with each
 * cell's size worked out from the screen width. One shared instance holds the grid settings: mode,
 * column count, height-to-width ratio and spacing. The setters change these and renderLabels reads
 * them, so callers must set mode 1 and the column count before rendering. Each label is inflated,
 * bound, wrapped in a centered vertical LinearLayout at the computed size, and added with the
 * fixed spacing.
 */
package com.jaltelio.QDReader.bll.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dev.component.ui.other.PredicateLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookListLabelItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.viewholder.booklist.LabelGridItemViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class BookListLabelLayoutHelper {
    /**
     * Created lazily by the synchronized getInstance, so all callers share one set of grid
     * settings.
     */
    private static BookListLabelLayoutHelper instance;
    // 仅 1（grid layout）时生成标签
    private int layoutMode = 0;
    /**
     * When set through setColumnCount this never drops below 1, which keeps the width division in
     * renderLabels from dividing by zero.
     */
    private int columnCount = 1;
    /**
     * Cell height is cell width times this ratio, e.g. 0.5 turns 200-pixel-wide cells into
     * 100-pixel-high ones.
     */
    private float itemRatio = 1.0F;
    /**
     * Gaps between cells, in pixels. No setter is shown for either spacing, so they stay 0 and the
     * width formula subtracts nothing for gaps.
     */
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;

    public static synchronized BookListLabelLayoutHelper getInstance() {
        AppMethodBeat.i(8323);
        if (instance == null) {
            instance = new BookListLabelLayoutHelper();
        }
        BookListLabelLayoutHelper bookListLabelLayoutHelper = instance;
        AppMethodBeat.o(8323);
        return bookListLabelLayoutHelper;
    }

    /**
     * 按网格生成书单标签
     */
    public void renderLabels(Context ctx, final ArrayList<BookListLabelItem> items,
                             PredicateLayout labelContainer, QDRecyclerViewAdapter adapter) {
        AppMethodBeat.i(8368);
        // Any other mode leaves the container and its old children untouched. Mode 1 clears it
        // first, so repeated calls do not stack duplicates.
        if (layoutMode == 1) {
            labelContainer.removeAllViews();
            // The width comes from the activity's window manager, so a context that is not a
            // BaseActivity leaves the container cleared and empty.
            if (ctx instanceof BaseActivity) {
                Logger.e("ctx是BaseActivity");
                int marginLeft = DensityUtil.dpToPx(0.0F);
                int marginRight = DensityUtil.dpToPx(0.0F);
                ViewGroup.LayoutParams lp = labelContainer.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    Logger.e("lp is ViewGroup.MarginLayoutParams");
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
                    marginLeft = marginLayoutParams.leftMargin;
                    marginRight = marginLayoutParams.rightMargin;
                }
                int paddingLeft = labelContainer.getPaddingLeft();
                int paddingRight = labelContainer.getPaddingRight();
                // This is the width left after margins, padding and the gaps between columns,
                // split with integer division. E.g. a 1080 screen, 16+16 margins, no padding, 3
                // columns and 12 spacing give (1080-32-24)/3 = 341, and the remainder is dropped.
                int itemWidth = (((BaseActivity) ctx).getWindowManager().getDefaultDisplay().getWidth() - marginLeft - marginRight - paddingLeft - paddingRight - horizontalSpacing * (columnCount - 1)) / columnCount;
                int itemHeight = (int) (itemWidth * itemRatio);

                Logger.e("itemWidth", String.valueOf(itemWidth));
                Logger.e("itemHeight", String.valueOf(itemHeight));

                for (int i = 0; i < items.size(); ++i) {
                    labelContainer.setShowtype(2);
                    // The view is inflated with no parent, so its size comes only from the
                    // LinearLayout params given when it is added to the wrapper.
                    View labelView = LayoutInflater.from(ctx).inflate(R.layout.book_list_label_item_in_grid_layout, null);
                    LinearLayout wrapper = new LinearLayout(ctx);
                    wrapper.setOrientation(LinearLayout.VERTICAL);
                    wrapper.setGravity(Gravity.CENTER);
                    wrapper.addView(labelView, new LinearLayout.LayoutParams(itemWidth, itemHeight));
                    // One holder is created per label and is not stored here. The adapter is
                    // passed through to the bind call.
                    new LabelGridItemViewHolder(labelView).bind(items.get(i), adapter);
                    labelContainer.addView(wrapper, new PredicateLayout.SpacingLayoutParams(horizontalSpacing, verticalSpacing));
                }
            }
        }
        AppMethodBeat.o(8368);
    }

    /**
     * Values below 1, including 0 and negatives, are clamped to 1.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = (columnCount < 1) ? 1 : columnCount;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setItemRatio(float itemRatio) {
        this.itemRatio = itemRatio;
    }


}
