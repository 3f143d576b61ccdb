/*
 * Shows a single corner title text from the bean and draws it with fake bold when the widget name
 * is "text_singleline_bold".
 */
package com.jaltelio.qdfeed.widget;

import android.content.Context;
import android.widget.TextView;

import com.jaltelio.QDReader.drawable.LayoutIds;
import com.jaltelio.QDReader.drawable.ViewIds;
import com.jaltelio.qdfeed.bean.biz.CornerTextBean;

public class CornerTextTitleWidget extends BaseFeedWidget<CornerTextBean> {

    private TextView mTextView;

    public CornerTextTitleWidget(Context context) {
        super(context);
    }

    @Override
    public void bindView(int pos) {
        super.bindView(pos);
        // With no data bean, the title keeps whatever text it had before.
        if (widgetBean == null || widgetBean.getDataBean() == null) {
            return;
        }

        // Bold title 单独处理
        if ("text_singleline_bold".equals(widgetBean.getWidgetName())) {
            // Fake bold thickens the strokes on the text paint itself, so it needs no bold
            // typeface.
            mTextView.getPaint().setFakeBoldText(true);
        }

        mTextView.setText(widgetBean.getDataBean().getText());
    }

    @Override
    protected void findView() {
        mTextView = findViewById(ViewIds.tvCornerTextTitle);
    }

    @Override
    protected String getTrackId() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.widget_corner_title_text;
    }

    @Override
    protected int getVerticalPadding() {
        return 0;
    }
}
