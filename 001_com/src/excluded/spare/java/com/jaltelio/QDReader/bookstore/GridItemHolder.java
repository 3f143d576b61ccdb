/*
 * Binds one grid cell of a book list: bindItem copies an item's title, text and count into three
 * text views, sets divider visibility and row height from the position argument, and tints the
 * title background through ColorPicker keyed on the item's book id. Touch handling goes through a
 * RecomItemTouchListener built with this holder, which can read and change the selected flag
 * through setSelected and isSelected. Each bind stores the item and the adapter callback and
 * clears the selection.
 */
package com.jaltelio.QDReader.bookstore;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.BookLabelAdapter;
import com.jaltelio.QDReader.components.entity.BookListGridItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.util.ColorPicker;

public class GridItemHolder extends BaseItemViewHolder {
    RelativeLayout itemLayout;
    View divider;
    TextView titleText;
    TextView descText;
    TextView countText;
    BookListGridItem item;
    boolean selected = false;
    com.jaltelio.QDReader.adapter.HeaderFooterRecyclerAdapter listener;
    /**
     * Field initializers run after the super constructor and before the constructor body, so this
     * listener already exists when the constructor attaches it to the item view.
     */
    View.OnTouchListener touchListener = new RecomItemTouchListener(this);

    void setSelected(boolean selected) {
        this.selected = selected;
    }

    final boolean isSelected() {
        return this.selected;
    }

    private int bookId;
    private Drawable coverBackground;

    public GridItemHolder(View itemView) {
        super(itemView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.itemView.setOnTouchListener(touchListener);
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.relLayout);
        divider = itemView.findViewById(R.id.divideView);
        titleText = (TextView) itemView.findViewById(R.id.txvTitleInGrid);
        descText = (TextView) itemView.findViewById(R.id.txvDes);
        countText = (TextView) itemView.findViewById(R.id.txvCount);
    }

    public void bindItem(BookListGridItem item, int position, com.jaltelio.QDReader.adapter
            .HeaderFooterRecyclerAdapter callback) {
        if (item != null) {
            this.item = item;
            // Cleared on every bind because a recycled holder may still carry the selection of the
            // row it showed before.
            selected = false;
            this.listener = callback;
            bookId = item.bookId;
            titleText.setText(item.title);
            descText.setText(item.text);
            // The count goes through String.valueOf so that setText receives text; passing the raw
            // int would make TextView look it up as a string resource id.
            countText.setText(String.valueOf(item.count));
            if (position == BookLabelAdapter.TYPE_GRID)
                divider.setVisibility(View.VISIBLE);
            else if (item.showDivider)
                divider.setVisibility(View.VISIBLE);
            else
                divider.setVisibility(View.GONE);
            // The existing layout params are changed in place and then set back, which makes the
            // layout run again with the new height.
            ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
            if (position == BookLabelAdapter.TYPE_LINE) {
                layoutParams.height = DensityUtil.dip2px(itemView.getContext(), 56.0F);
            } else {
                layoutParams.height = DensityUtil.dip2px(itemView.getContext(), 49.0F);
            }
            itemLayout.setLayoutParams(layoutParams);
            // When the title has no background drawable there is nothing to tint, and the color
            // step is skipped.
            coverBackground = titleText.getBackground();
            if (coverBackground != null)
                ColorPicker.getInstance().applyColor(itemView.getContext(), bookId, coverBackground, titleText);
        }
    }
}
