/*
 * Renders up to three outlined tag labels in a feed card corner from the bean's text list.
 * findView collects the three label views into mTags. bindView fills as many labels as there are
 * tags and gives each a rounded, bordered background. The border and text colors both come from
 * the attribute style, and labels beyond the tag count are hidden.
 */
package com.jaltelio.qdfeed.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.drawable.ColorRes2;
import com.jaltelio.QDReader.drawable.LayoutIds;
import com.jaltelio.QDReader.drawable.ViewIds;
import com.jaltelio.qdfeed.bean.biz.CornerTagBean;

import java.util.List;

public class CornerTagsWidget extends BaseFeedWidget<CornerTagBean> {

    /**
     * Fixed at three label views from the layout; its length caps how many tags can be shown.
     */
    private TextView[] mTags;
    /**
     * Corner radius in pixels, converted once from 6dp in the constructor.
     */
    private int mRadius;

    public CornerTagsWidget(Context context) {
        super(context);
        mRadius = DensityUtil.dpToPx(6f);
    }

    @Override
    public void bindView(int pos) {
        super.bindView(pos);
        if (widgetBean == null || widgetBean.getDataBean() == null) {
            return;
        }
        List<String> tags = widgetBean.getDataBean().getTextList();
        // One style value colors every tag in this bind; getStyleColor maps it to a color.
        int style = widgetBean.getAttrBean().getStyle();
        // Binds min(3, tag count) views. Five tags show only tag1 to tag3, and one tag shows
        // only tag1; the unused tag views are hidden.
        for (int i = 0; i < Math.min(mTags.length, tags.size()); i++) {
            // A new drawable for each label, so no two labels share one background object.
            RoundDrawable background = new RoundDrawable();
            TextView textView = mTags[i];
            textView.setVisibility(VISIBLE);
            textView.setText(tags.get(i));
            int color = getStyleColor(style);

            // RoundDrawable 设置圆角，带描边
            background.setCornerRadius(mRadius);
            background.setAutoRadius(false);
            // The 1dp border uses the same color as the text, so outline and label match.
            background.setBorder(DensityUtil.dpToPx(1f), ColorStateList.valueOf(color));

            textView.setBackground(background);
            textView.setTextColor(color);
        }
        // Starts at the tag count. With one tag, tag2 and tag3 become GONE; with three or more
        // tags the loop does nothing.
        for (int i = tags.size(); i < mTags.length; i++) {
            mTags[i].setVisibility(GONE);
        }
    }

    @Override
    protected void findView() {
        mTags = new TextView[]{
                findViewById(ViewIds.tag1),
                findViewById(ViewIds.tag2),
                findViewById(ViewIds.tag3),
        };
    }

    @Override
    protected String getTrackId() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.widget_corner_tag;
    }

    /**
     * Style 1 maps to primary_red_500 and style 2 to color_4a90e2. Any other value, including 0,
     * falls back to surface_gray_300.
     */
    private int getStyleColor(int style) {
        int color;
        switch (style) {
            case 2:
                color = getResources().getColor(ColorRes2.color_4a90e2);
                break;
            case 1:
                color = getResources().getColor(ColorRes2.primary_red_500);
                break;
            default:
                color = getResources().getColor(ColorRes2.surface_gray_300);
                break;
        }
        return color;
    }

    @Override
    protected int getVerticalPadding() {
        return 0;
    }
}
