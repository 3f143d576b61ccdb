package com.jaltelio.QDReader.ui.viewholder.richtext;

import android.content.Context;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.bll.helper.QDInternalAdHelper;
import com.jaltelio.QDReader.repository.entity.AdEntity;
import com.jaltelio.QDReader.repository.entity.richtext.RichTextItem;
import com.jaltelio.QDReader.ui.adapter.RichTextAdapter;
import com.jaltelio.QDReader.ui.view.ad.BaseAdView;

import java.util.List;

import kotlin.Unit;

/**
 * The in-list ad row of a post (type 102). Its item view is a LinearLayout built by the adapter;
 * it shows the post-detail ad ("android_circle_info", the position CirclePostDetailActivity inserts
 * these rows for) whose entity is the item's. Closing the ad removes the row from the list.
 */
public class AdViewHolder extends RichTextBaseViewHolder<RichTextItem> {
    private static final String AD_POSITION = "android_circle_info";

    private LinearLayout adContainer;
    private RichTextAdapter adapter;
    private List<RichTextItem> items;

    public AdViewHolder(LinearLayout container, Context context) {
        super(container, context);
    }

    @Override
    protected void initView() {
        adContainer = (LinearLayout) mView;
        adContainer.setOrientation(LinearLayout.VERTICAL);
    }

    public void setAdapter(RichTextAdapter adapter) {
        this.adapter = adapter;
    }

    public void setItems(List<RichTextItem> items) {
        this.items = items;
    }

    @Override
    public void bindView() {
        adContainer.removeAllViews();
        if (item == null || item.adEntity == null) {
            return;
        }
        BaseAdView adView = findAdView(QDInternalAdHelper.INSTANCE.getAdInfo(ctx, AD_POSITION), item.adEntity);
        if (adView == null) {
            return;
        }
        if (adView.getParent() instanceof LinearLayout) {
            ((LinearLayout) adView.getParent()).removeView(adView);
        }
        adContainer.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        final RichTextItem shown = item;
        adView.setCloseCallback(() -> {
            if (items != null && items.remove(shown) && adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * The first ad view whose entity has the same id as adEntity, or null.
     */
    private static BaseAdView findAdView(List<BaseAdView> adViews, AdEntity adEntity) {
        if (adViews == null) {
            return null;
        }
        for (BaseAdView adView : adViews) {
            if (adView != null && adView.getAdEntity() != null && adView.getAdEntity().getId() == adEntity.getId()) {
                return adView;
            }
        }
        return null;
    }
}
