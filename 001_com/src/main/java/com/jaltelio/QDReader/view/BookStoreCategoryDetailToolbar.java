package com.jaltelio.QDReader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;

/**
 * The filter bar above a store category's book list: all books, serialised or finished ones.
 * A pick hands the listener the search query for the category ("channel=21", then
 * "&action=1" for serialised or "&action=2" for finished books); the bar stays disabled until the
 * owner enables it again.
 */
public class BookStoreCategoryDetailToolbar extends LinearLayout implements View.OnClickListener {

    public interface OnChangedListener {
        void onChanged(String query);
    }

    private static final int[] TITLES = {R.string.quanbu, R.string.lianzai, R.string.wanben};

    private int categoryId;
    private int categoryType;
    private int selected;
    private OnChangedListener listener;

    public BookStoreCategoryDetailToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TITLES.length; i++) {
            TextView item = new TextView(context);
            item.setText(TITLES[i]);
            item.setGravity(Gravity.CENTER);
            item.setTag(i);
            item.setOnClickListener(this);
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(0);
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * The kind of category the bar filters (0: a store channel, the only kind passed).
     */
    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * The query of the current pick, e.g. "channel=21&action=2" for finished books of channel 21.
     */
    public String getQuery() {
        StringBuilder sb = new StringBuilder("channel=").append(categoryId);
        if (selected > 0) {
            sb.append("&action=").append(selected);
        }
        return sb.toString();
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            item.setSelected(i == index);
            item.setTextColor(getResources().getColor(i == index ? R.color.color_ed424b : R.color.color_333333));
        }
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        if (!isEnabled() || index == selected) {
            return;
        }
        select(index);
        setEnabled(false);
        if (listener != null) {
            listener.onChanged(getQuery());
        }
    }
}
