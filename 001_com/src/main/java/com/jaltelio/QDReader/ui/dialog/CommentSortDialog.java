package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DisplayUtil;

import java.util.List;

/**
 * The sort menu of the book comment list, dropped down under the toolbar: one row per sort option,
 * the current one in red. A tap closes the menu, marks the row and tells the listener its position.
 * A guide layout can be shown above the rows (first open only).
 */
public class CommentSortDialog extends PopupWindow {

    public interface OnSortSelectedListener {
        void onSortSelected(int position);
    }

    private final Context mContext;

    private final FrameLayout mGuideContainer;

    private final LinearLayout mOptionLayout;

    /**
     * The book whose comments are sorted.
     */
    private long mBookId;

    private int mSelected;

    public CommentSortDialog(Context context) {
        super(context);
        mContext = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mGuideContainer = new FrameLayout(context);
        mGuideContainer.setVisibility(View.GONE);
        mOptionLayout = new LinearLayout(context);
        mOptionLayout.setOrientation(LinearLayout.VERTICAL);
        mOptionLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.app_background_white));
        root.addView(mGuideContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(mOptionLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setBookId(long bookId) {
        mBookId = bookId;
    }

    /**
     * Builds one row per item; selected is the row shown as current.
     */
    public void setData(List<String> items, int selected, final OnSortSelectedListener listener) {
        mOptionLayout.removeAllViews();
        mSelected = selected;
        if (items == null) {
            return;
        }
        int paddingH = DisplayUtil.dip2px(mContext, 24);
        int paddingV = DisplayUtil.dip2px(mContext, 12);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView row = new TextView(mContext);
            row.setText(items.get(i));
            row.setTextSize(14);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(paddingH, paddingV, paddingH, paddingV);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelected = position;
                    updateRows();
                    dismiss();
                    if (listener != null) {
                        listener.onSortSelected(position);
                    }
                }
            });
            mOptionLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        updateRows();
    }

    /**
     * Shows the given layout above the rows.
     */
    public void setGuideLayout(int layoutId) {
        mGuideContainer.removeAllViews();
        LayoutInflater.from(mContext).inflate(layoutId, mGuideContainer, true);
        mGuideContainer.setVisibility(View.VISIBLE);
    }

    public void setGuideVisibility(int visibility) {
        mGuideContainer.setVisibility(visibility);
    }

    private void updateRows() {
        for (int i = 0; i < mOptionLayout.getChildCount(); i++) {
            TextView row = (TextView) mOptionLayout.getChildAt(i);
            row.setTextColor(ContextCompat.getColor(mContext, i == mSelected ? R.color.color_ed424b : R.color.color_3b3f47));
        }
    }
}
