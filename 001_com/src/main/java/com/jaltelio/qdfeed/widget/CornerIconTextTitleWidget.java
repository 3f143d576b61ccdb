/*
 * Shows an icon loaded with YWImageLoader beside a line of text in a corner area, with no tracking
 * id and no vertical padding.
 */
package com.jaltelio.qdfeed.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.drawable.LayoutIds;
import com.jaltelio.QDReader.drawable.ViewIds;
import com.jaltelio.qdfeed.bean.biz.CornerIconTextBean;
import com.ixlefen.component.imageloader.YWImageLoader;

public class CornerIconTextTitleWidget extends BaseFeedWidget<CornerIconTextBean> {

    private TextView mTextView;
    private ImageView mImageView;

    public CornerIconTextTitleWidget(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.widget_corner_icon_text;
    }

    @Override
    protected void findView() {
        mTextView = findViewById(ViewIds.tvCornerTextTitle);
        mImageView = findViewById(ViewIds.ivCornerIcon);
    }

    @Override
    public void bindView(int position) {
        super.bindView(position);

        if (widgetBean == null || widgetBean.getDataBean() == null) {
            return;
        }

        // The icon and the text both come straight from the data bean, and both are skipped when
        // no bean or data is bound.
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
}
