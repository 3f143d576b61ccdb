/*
 * Shows a feed item's text in a collapsible text view that the reader can expand, and reports no
 * tracking id of its own.
 */
package com.jaltelio.qdfeed.widget;

import android.content.Context;

import com.qd.ui.component.widget.textview.QDUICollapsedTextView;
import com.jaltelio.QDReader.drawable.LayoutIds;
import com.jaltelio.QDReader.drawable.ViewIds;
import com.jaltelio.qdfeed.bean.biz.ContentTextBean;

public class ContentTitleWidget extends BaseFeedWidget<ContentTextBean> {

    private QDUICollapsedTextView contentTitleView;

    public ContentTitleWidget(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.widget_content_title_layout;
    }

    @Override
    protected void findView() {
        contentTitleView = (QDUICollapsedTextView) findViewById(ViewIds.tvText);
        // Line spacing adds no extra pixels and uses a 1.1 multiplier, set once when the views are
        // found rather than on each bind.
        contentTitleView.setLineSpacing(0.0f, 1.1f);
    }

    @Override
    public void bindView(int position) {
        super.bindView(position);

        if (widgetBean == null || widgetBean.getDataBean() == null) {
            return;
        }

        // Expansion and the click listener are set again on every bind before the text, so a
        // recycled view gets them back.
        contentTitleView.setExpandEnabled(true);
        contentTitleView.setOnClickListener(this);
        contentTitleView.setText(widgetBean.getDataBean().getText());
    }

    @Override
    protected String getTrackId() {
        return null;
    }
}
