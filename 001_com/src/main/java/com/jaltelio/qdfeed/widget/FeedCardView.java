/*
 * Lays out a composite feed card with five areas: left-top, right-top, main, left-bottom and
 * right-bottom. Each area is filled with child widgets built from the matching bean list in the
 * card's children bean. Each child is created by FeedWidgetFactory, given this card's click and
 * tracker contracts, bound with the same position and then added. After all five areas are bound,
 * one impression is tracked for the whole card.
 */
package com.jaltelio.qdfeed.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.drawable.LayoutIds;
import com.jaltelio.QDReader.drawable.ViewIds;
import com.jaltelio.qdfeed.bean.base.BaseFeedWidgetBean;
import com.jaltelio.qdfeed.bean.biz.FeedCardBean;

import app.feed.FeedWidgetFactory;

import java.util.List;

public class FeedCardView extends BaseFeedWidget<FeedCardBean> {

    /**
     * Containers for the five card areas, looked up in findView and rebuilt on every bind.
     */
    private ViewGroup mLayoutRightTopArea;
    private ViewGroup mLayoutLeftTopArea;
    private ViewGroup mLayoutMainArea;
    private ViewGroup mLayoutRightBottomArea;
    private ViewGroup mLayoutLeftBottomArea;

    public FeedCardView(Context context) {
        super(context);
    }

    @Override
    protected void findView() {
        mLayoutLeftTopArea = findViewById(ViewIds.layoutLeftTopArea);
        mLayoutRightTopArea = findViewById(ViewIds.layoutRightTopArea);
        mLayoutMainArea = findViewById(ViewIds.layoutMainArea);
        mLayoutLeftBottomArea = findViewById(ViewIds.layoutLeftBottomArea);
        mLayoutRightBottomArea = findViewById(ViewIds.layoutRightBottomArea);
    }

    @Override
    public void bindView(int pos) {
        super.bindView(pos);
        // With no children bean the areas are not cleared, because clearing happens inside
        // bindViewArea.
        if (widgetBean == null || widgetBean.getChildrenBean() == null) {
            return;
        }

        // 左上角
        bindViewArea(mLayoutLeftTopArea, widgetBean.getChildrenBean().leftTopBean, pos);
        // 右上角
        bindViewArea(mLayoutRightTopArea, widgetBean.getChildrenBean().rightTopBean, pos);
        // 主体区域
        bindViewArea(mLayoutMainArea, widgetBean.getChildrenBean().mainBean, pos);
        // 左下角
        bindViewArea(mLayoutLeftBottomArea, widgetBean.getChildrenBean().leftBottomBean, pos);
        // 右下角
        bindViewArea(mLayoutRightBottomArea, widgetBean.getChildrenBean().rightBottomBean, pos);
        // Impression tracking runs once per bind, after every area has been rebuilt.
        triggerImpressionTracker(null, pos);

    }

    private void bindViewArea(ViewGroup parent, List<BaseFeedWidgetBean> beans, int pos) {
        // Clearing first keeps a reused card from stacking old children under new ones; a null
        // list leaves the area empty.
        parent.removeAllViews();
        if (beans == null) {
            return;
        }
        for (int i = 0; i < beans.size(); i++) {
            BaseFeedWidgetBean bean = beans.get(i);
            // Null or illegal beans are skipped, and so are beans the factory cannot turn into a
            // widget, so an area can end up with fewer children than beans.
            if (bean == null || !bean.isLegal()) {
                continue;
            }

            BaseFeedWidget widget = FeedWidgetFactory.createWidget(getContext(), bean, pos);
            if (widget == null) {
                continue;
            }
            // The child shares this card's click and tracker contracts and is bound with the
            // card's position before it is added.
            widget.setClickContract(clickContract);
            widget.setAutoTrackerContract(trackerContract);
            widget.bindView(pos);
            // Favor and comment widgets get a fixed 70dp width unless they are last in the list.
            // With [favor, comment], the favor widget is 70dp wide and the comment widget, being
            // last, gets default layout params.
            if (((widget instanceof CornerFavorWidget) || (widget instanceof CornerCommentWidget))
                    && i != beans.size() - 1) {
                parent.addView(
                        widget,
                        new LinearLayout.LayoutParams(
                                DensityUtil.dpToPx(70f),
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                );
            } else {
                parent.addView(widget);
            }
        }
    }

    @Override
    protected String getTrackId() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.card_layout;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void clear() {
        // Empties only the main area; the four corner areas keep their children until the next
        // bind.
        if (mLayoutMainArea != null) {
            mLayoutMainArea.removeAllViews();
        }
    }
}
