/*
 * Shows a comment count in a small corner area, and reports that area's resource entry name both
 * as its tracking id and as the view id in the extra tracking data.
 */
package com.jaltelio.qdfeed.widget;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.drawable.LayoutIds;
import com.jaltelio.QDReader.drawable.ViewIds;
import com.jaltelio.qdfeed.bean.base.BaseExtraBean;
import com.jaltelio.qdfeed.bean.biz.CornerCommentBean;
import com.yw.baseutil.qdutils.NumberUtils;

import java.util.Map;

public class CornerCommentWidget extends BaseFeedWidget<CornerCommentBean> {

    private RelativeLayout mLayoutComment;
    private TextView mTextView;

    public CornerCommentWidget(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.widget_corner_comment;
    }

    @Override
    protected void findView() {
        mLayoutComment = findViewById(ViewIds.layoutComment);
        mTextView = findViewById(ViewIds.tvComment);
        FontHelper.applyFont(mTextView);
    }

    @Override
    public void bindView(int position) {
        super.bindView(position);

        if (widgetBean == null || widgetBean.getDataBean() == null) {
            return;
        }
        int count = widgetBean.getDataBean().getCount();

        // An empty string is passed as the default, so whenever the formatter falls back to it the
        // view shows no text.
        mTextView.setText(NumberUtils.formatCountOrDefault(getContext(), count, ""));
    }

    @Override
    protected String getTrackId() {
        // The name is taken from the layout's id, so renaming that id in the layout resource
        // changes the reported tracking id.
        return getResources().getResourceEntryName(mLayoutComment.getId());
    }

    @Override
    protected BaseExtraBean getFixedExtraData(Map<String, String> extraMap) {
        BaseExtraBean baseExtraBean = super.getFixedExtraData(extraMap);
        if (baseExtraBean != null) {
            baseExtraBean.setViewId(getTrackId());
        }

        return baseExtraBean;
    }

    @Override
    protected int getVerticalPadding() {
        // Returns zero so the corner widget adds no vertical padding.
        return 0;
    }
}
