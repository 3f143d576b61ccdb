/*
 * Draws a tag with an icon and text on a rounded background whose colours depend on the style
 * number in the widget's attribute bean.
 */
package com.jaltelio.qdfeed.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.drawable.ColorRes2;
import com.jaltelio.QDReader.drawable.LayoutIds;
import com.jaltelio.QDReader.drawable.ViewIds;
import com.jaltelio.qdfeed.bean.biz.CornerIconTextBean;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.feed.style.GradientColorProvider;

public class CornerIconTagWidget extends BaseFeedWidget<CornerIconTextBean> {

    private LinearLayout mLinearLayout;
    private ImageView mImageView;
    private TextView mTextView;

    public CornerIconTagWidget(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.widget_corner_icon_tag;
    }

    @Override
    protected void findView() {
        mLinearLayout = findViewById(ViewIds.llContainer);
        mImageView = findViewById(ViewIds.ivTagIcon);
        mTextView = findViewById(ViewIds.tvTagText);
    }

    @Override
    public void bindView(int position) {
        super.bindView(position);

        if (widgetBean == null || widgetBean.getDataBean() == null) {
            return;
        }

        // This style value from the attribute bean drives both the background and the text colour
        // below.
        int orientation = widgetBean.getAttrBean().getStyle();

        RoundDrawable roundDrawable = new RoundDrawable();
        // A new drawable is built on every bind with a fixed 6dp corner radius and auto radius
        // turned off.
        roundDrawable.setCornerRadius(DensityUtil.dpToPx(6.0f));
        roundDrawable.setAutoRadius(false);
        if (orientation == 8) {
            // Style 8 passes the same colour twice, so its gradient is one solid dark colour;
            // every other style takes its colour array from GradientColorProvider.
            roundDrawable.setGradientColors(new int[]{getColorValue(ColorRes2.color_262421), getColorValue(ColorRes2.color_262421)});
        } else {
            roundDrawable.setGradientColors(new GradientColorProvider(getContext()).getGradientColors(orientation));
        }
        mLinearLayout.setBackground(roundDrawable);

        if (orientation == 8) {
            // Gold text goes with the dark style 8 background, and every other style uses white
            // text.
            mTextView.setTextColor(getColorValue(ColorRes2.honor_gold_200));
        } else {
            mTextView.setTextColor(getColorValue(ColorRes2.background_bw_white));
        }

        YWImageLoader.loadImage(mImageView, widgetBean.getDataBean().getIcon());
        mTextView.setText(widgetBean.getDataBean().getText());
    }

    @Override
    protected String getTrackId() {
        return null;
    }

    @Override
    protected int getVerticalPadding() {
        return 0;
    }

    private int getColorValue(int resId) {
        // Resolves a colour resource id to its colour value through the context's resources.
        return getContext().getResources().getColor(resId);
    }
}
