/*
 * Shows an image card with up to three optional corner tags (top-left, top-right and bottom-right)
 * and leaves the image itself to subclasses through findImageView and bindImageView. During
 * construction the base class calls findView. That widens the horizontal padding to 16dp, lets the
 * subclass find its image views, then looks up the tag layouts and rounds the top-left one. Each
 * bindView binds the image first and then the tags from widgetBean's children, hiding any tag that
 * has no data.
 */
package com.jaltelio.qdfeed.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.drawable.ViewIds;
import com.jaltelio.qdfeed.bean.base.BaseAttrBean;
import com.jaltelio.qdfeed.bean.base.data.IconTextDataBean;
import com.jaltelio.qdfeed.bean.biz.ContentImageChildrenBean;
import com.jaltelio.qdfeed.bean.biz.ContentImageListBean;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.feed.style.GradientColorProvider;

/**
 * 基础图片Widget，带角标签
 */
public abstract class BaseFeedImageWidget extends BaseFeedWidget<ContentImageListBean> {

    /**
     * Any of these can be null when the inflated layout has no view with that id; bindTagView then
     * skips it.
     */
    protected QDUIRoundLinearLayout ltTagLayout; //左上角
    protected QDUIRoundLinearLayout rtTagLayout; //右上角
    protected QDUIRoundLinearLayout rbTagLayout; //右下角

    public BaseFeedImageWidget(Context context) {
        super(context);
    }

    public BaseFeedImageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * A null bean or missing children hides all three tags, so a reused view never keeps tags from
     * the previous item.
     */
    private void bindCornerTagView() {
        ContentImageChildrenBean data = widgetBean == null ? null : widgetBean.getChildren();
        if (data != null) {
            bindTagView(ltTagLayout, data.getLT());
            bindTagView(rtTagLayout, data.getRT());
            bindTagView(rbTagLayout, data.getRB());
        } else {
            bindTagView(ltTagLayout, null);
            bindTagView(rtTagLayout, null);
            bindTagView(rbTagLayout, null);
        }
    }

    private void findCornerTagView() {
        ltTagLayout = findViewById(ViewIds.layoutLTTag);
        if (ltTagLayout != null) {
            // The cast requires getRoundDrawable to return a GradientDrawable.
            GradientDrawable drawable = (GradientDrawable) ltTagLayout.getRoundDrawable();
            if (drawable != null) {
                int left2RadiusPx = DensityUtil.dpToPx(6.0F);
                // setCornerRadii reads x/y pairs in the order top-left, top-right, bottom-right,
                // bottom-left, so this rounds the top-left and bottom-right corners by 6dp and
                // leaves the other two square.
                drawable.setCornerRadii(new float[]{left2RadiusPx, left2RadiusPx, 0,0, left2RadiusPx,left2RadiusPx, 0,0});
            }
        }
        rtTagLayout = findViewById(ViewIds.layoutRTTag);
        rbTagLayout = findViewById(ViewIds.layoutRBTag);
    }

    protected void bindTagView(QDUIRoundLinearLayout tagLayout, ContentImageChildrenBean.CornerBean data) {
        if (tagLayout == null) {
            return;
        }

        // A tag shows only when both the corner bean and its icon-text data exist; otherwise its
        // layout is set GONE.
        if (data != null && data.getData() != null) {
            IconTextDataBean dataBean = data.getData();
            if (dataBean != null) {
                ImageView icon = tagLayout.findViewById(ViewIds.ivIcon);
                TextView tv = tagLayout.findViewById(ViewIds.tvText);

                // A blank icon URL hides the icon, so only the text shows.
                if (StringUtils2.isBlank(dataBean.getIcon())) {
                    icon.setVisibility(GONE);
                } else {
                    icon.setVisibility(VISIBLE);
                    YWImageLoader.loadImage(icon, dataBean.getIcon());
                }

                tv.setText(dataBean.getText());
            }

            BaseAttrBean attrBean = data.getAttr();
            // Without attr the background keeps whatever the layout or an earlier bind gave it.
            if (attrBean != null) {
                GradientColorProvider provider = new GradientColorProvider(getContext());
                tagLayout.setBackgroundGradientColor(provider.getGradientColors(attrBean.getStyle()));
            }

            tagLayout.setVisibility(VISIBLE);
        } else {
            tagLayout.setVisibility(GONE);
        }
    }

    @Override
    protected void findView() {
        // Replaces only the horizontal padding; the vertical padding that the base init set from
        // getVerticalPadding is kept.
        int padding = DensityUtil.dpToPx(16.0F);
        setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
        findImageView();
        findCornerTagView();
    }

    @Override
    public void bindView(int position) {
        super.bindView(position);
        bindImageView();
        bindCornerTagView();
    }

    protected abstract void findImageView();
    protected abstract void bindImageView();
}
