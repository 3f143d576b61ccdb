/*
 * Shows one ad in a book-list detail list. It looks up the ad views for the
 * "android_booklist_info" slot and picks the one whose ad entity id matches the list item. That
 * view goes into the holder's own LinearLayout, with an 8 dp divider below it. Closing the ad
 * removes the item from the adapter's backing list and refreshes the adapter. If no ad view
 * matches, the container stays empty.
 */
package com.jaltelio.QDReader.ui.viewholder.booklist;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bll.helper.QDInternalAdHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.repository.entity.AdEntity;
import com.jaltelio.QDReader.repository.entity.RecomBookListDetailItem;
import com.jaltelio.QDReader.ui.adapter.RecomBookListDetailAdapter;
import com.jaltelio.QDReader.ui.view.ad.BaseAdView;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class BookListAdViewHolder extends BaseViewHolder {

    protected Context context;
    protected LinearLayout  adContainer;

    /**
     * The container is itself the item view. The context is kept for the ad lookup and for
     * creating the divider.
     */
    public BookListAdViewHolder(Context context, LinearLayout adContainer, View.OnClickListener onClickListener) {
        super(adContainer);
        this.context = context;
        this.adContainer = adContainer;
    }

    /**
     * Linear scan that returns the first view whose ad entity id equals the item's. Views without
     * an entity are skipped, and null is returned when either input is null or nothing matches.
     */
    private BaseAdView findAdViewByEntity(List<BaseAdView> adViews, AdEntity adEntity) {
        AppMethodBeat.i(15889);
        if (adEntity == null || adViews == null) {
            AppMethodBeat.o(15889);
            return null;
        }

        for (BaseAdView adView : adViews) {
            if (adView != null && adView.getAdEntity() != null && adView.getAdEntity().getId() == adEntity.getId()) {
                AppMethodBeat.o(15889);
                return adView;
            }
        }
        AppMethodBeat.o(15889);
        return null;
    }

    /**
     * Both lists are captured by the close callback, so they must be the same list and item that
     * the adapter displays.
     */
    public void bindAdView(final RecomBookListDetailAdapter adapter,
                           final List<RecomBookListDetailItem> recomBookListDetailItems, final RecomBookListDetailItem recomBookListDetailItem) {
        AppMethodBeat.i(15880);
        if (adContainer == null || recomBookListDetailItem == null) {
            AppMethodBeat.o(15880);
            return;
        }

        // A container with children was filled by an earlier bind. Clearing it here keeps a reused
        // holder from stacking a second ad and divider.
        if (adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
        }

        // Layout params are reset on every bind, so the container always fills the width and wraps
        // its height.
        adContainer.setOrientation(LinearLayout.VERTICAL);
        adContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        List<BaseAdView> adViews = QDInternalAdHelper.INSTANCE.getAdInfo(context, "android_booklist_info");

        if (adViews == null || adViews.size() <= 0) {
            AppMethodBeat.o(15880);
            return;
        }

        BaseAdView adView = findAdViewByEntity(adViews, recomBookListDetailItem.adEntity);
        if (adView == null) {
            AppMethodBeat.o(15880);
            return;
        }

        LinearLayout.LayoutParams adLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adContainer.addView(adView, adLp);

        View divider = new View(context);
        divider.setBackgroundColor(context.getResources().getColor(R.color.a1p));
        LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(8.0F));
        adContainer.addView(divider, dividerLp);

        // On close, the callback removes this item from the list by equality and calls
        // notifyDataSetChanged, which rebinds the remaining rows.
        adView.setCloseCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                AppMethodBeat.i(15890);
                if (recomBookListDetailItems != null && recomBookListDetailItem != null) {
                    recomBookListDetailItems.remove(recomBookListDetailItem);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                AppMethodBeat.o(15890);
                return null;
            }
        });
        AppMethodBeat.o(15880);
    }

}
