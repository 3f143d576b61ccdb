/*
 * Holds one grid cell that shows a book-list label name and count, colored by the label id. It
 * also carries the press state that GridItemTouchListener uses to highlight the cell and to open
 * the filtered list on release. The holder keeps its own itemView reference because its base class
 * is built without a view, and the touch listener reads item, checkable, selected and itemView
 * from it.
 */
package com.jaltelio.QDReader.bookstore;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.HeaderFooterRecyclerAdapter;
import com.jaltelio.QDReader.components.entity.BookListGridItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.util.ColorPicker;

public class GridItemHolder2 extends BaseMessageHolder {
    private int bookId;
    public TextView titleView2;
    public TextView countView;
    BookListGridItem item;
    boolean selected = false;
    HeaderFooterRecyclerAdapter checkable;
    /**
     * Built by a field initializer, which runs before the constructor body, so bindViews can
     * attach it.
     */
    View.OnTouchListener touchListener = new GridItemTouchListener(this);
    protected View itemView;
    private Drawable background;

    public GridItemHolder2(View itemView) {
        super();
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // Must be assigned before bindViews, which installs the touch listener on this field.
        this.itemView = itemView;
        this.bindViews(itemView);
    }

    @Override
    void bindViews(View itemView) {
        this.itemView.setOnTouchListener(touchListener);
        titleView2 = (TextView) itemView.findViewById(R.id.txvTitleInGrid);
        countView = (TextView) itemView.findViewById(R.id.txvCountInGrid);
        // The child views are made non-clickable and disabled so they do not take the touch,
        // leaving presses to the cell's own touch listener.
        titleView2.setClickable(false);
        titleView2.setEnabled(false);
        countView.setClickable(false);
        countView.setEnabled(false);
    }

    @Override
    void bindExtra(View parent, int position) {

    }

    void setSelected(boolean selected) {
        this.selected = selected;

    }

    final boolean isSelected() {
        return selected;
    }

    public void bind(BookListGridItem item, final HeaderFooterRecyclerAdapter checkable) {
        if (item == null)
            return;
        this.item = item;
        // A recycled cell starts unpressed, so a press left over from an earlier item cannot
        // trigger a launch.
        selected = false;
        this.checkable = checkable;
        bookId = item.id;
        titleView2.setText(item.name);

        countView.setText(String.valueOf(item.count));
        this.background = titleView2.getBackground();
        // The label id picks the color; nothing is applied when the title has no background
        // drawable.
        if (this.background != null) {
            ColorPicker.getInstance().applyColor(itemView.getContext(), bookId, background, titleView2);
        }
    }
}
