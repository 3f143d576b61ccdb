/*
 * Shows a corner avatar and user name on a feed card, and supplies a profile route as the fallback
 * action URL. bindView hides the whole widget when there is no data bean and shows it again
 * otherwise, so a reused view does not keep stale content visible. getActionRootUrl prefers the
 * base class URL and builds a HomePageInfo link from the user id only when that URL is blank.
 */
package com.jaltelio.qdfeed.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.drawable.LayoutIds;
import com.jaltelio.QDReader.drawable.ViewIds;
import com.jaltelio.qdfeed.bean.biz.CornerUserInfoBean;
import com.ixlefen.component.imageloader.YWImageLoader;

public class CornerUserInfoWidget extends BaseFeedWidget<CornerUserInfoBean> {

    private ImageView mImageView;
    private TextView mTextView;

    public CornerUserInfoWidget(Context context) {
        super(context);
    }

    @Override
    protected void findView() {
        mImageView = findViewById(ViewIds.ivCornerIcon);
        mTextView = findViewById(ViewIds.tvCornerTextTitle);
    }

    @Override
    public void bindView(int pos) {
        super.bindView(pos);
        if (widgetBean == null || widgetBean.getDataBean() == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // The icon is loaded with a circular crop into the avatar view.
        YWImageLoader.loadCircleCrop(mImageView, widgetBean.getDataBean().getIcon());
        mTextView.setText(widgetBean.getDataBean().getName());

    }

    @Override
    public String getActionRootUrl() {
        String rootUrl = super.getActionRootUrl();
        if (StringUtils2.isBlank(rootUrl) && widgetBean != null && widgetBean.getDataBean() != null) {
            rootUrl = String.format("QDReader://app/HomePageInfo?query={\"userId\": %1$d}",
                    widgetBean.getDataBean().getUserId());
        }
        return rootUrl;
    }

    @Override
    protected String getTrackId() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.widget_corner_user_info;
    }

    @Override
    protected int getVerticalPadding() {
        return 0;
    }
}
