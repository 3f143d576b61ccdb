/*
 * Shows a mix of regular ad items and native SDK ads in a scrolling banner and manages the
 * lifetime of the native ads. initViews must run first: it stores the activity and looks up the
 * banner, dot background and indicator under the root view. setAdItems then filters the entries by
 * teenager mode, sets which views are visible, and hands the list to the banner, which calls back
 * into bindAdItem for each page. resumeAds and destroyAds act only on the native entries kept from
 * the last successful setAdItems call.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qd.ui.component.widget.banner.QDUIScrollBanner;
import com.qd.ui.component.widget.banner.indicator.DotIndicatorWithBg;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.view.AdView;
import com.qq.e.tg.nativ.NativeUnifiedADData;
import com.qq.e.tg.nativ.widget.NativeAdContainer;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NativeAdBannerHelper {
    /**
     * The filtered list last shown. destroyAds sets it back to null.
     */
    private List<AdEntry> adItems;
    private BaseActivity activity;
    private View rootView;
    private QDUIScrollBanner banner;
    private ImageView dotBgImage;
    private DotIndicatorWithBg dotIndicator;

    /**
     * Wraps one banner slot: type 1 carries a native ad plus a QDADItem built from it, and type 0
     * carries a plain QDADItem only.
     */
    public static class AdEntry {
        private int type = 0;
        private NativeUnifiedADData nativeAd;
        private QDADItem item;

        private AdEntry() {
        }

        /**
         * Builds a display item from the native ad. A non-empty description becomes both ADText
         * and description. When the description is empty, ADImage is replaced with the large image
         * URL even if an icon URL was set, and ADText stays unset, so bindAdItem later shows the
         * entry as an image-only ad.
         */
        public static AdEntry fromNativeAd(NativeUnifiedADData nativeUnifiedADData) {
            AppMethodBeat.i(25034);
            AdEntry entry = new AdEntry();
            entry.type = 1;
            entry.nativeAd = nativeUnifiedADData;
            QDADItem item = new QDADItem();
            if (TextUtils.isEmpty(nativeUnifiedADData.getIconUrl())) {
                item.ADImage = nativeUnifiedADData.getImgUrl();
            } else {
                item.ADImage = nativeUnifiedADData.getIconUrl();
            }

            String desc = nativeUnifiedADData.getDesc();
            if (TextUtils.isEmpty(desc)) {
                item.ADImage = nativeUnifiedADData.getImgUrl();
            } else {
                item.ADText = desc;
                item.description = desc;
            }

            entry.item = item;
            AppMethodBeat.o(25034);
            return entry;
        }

        public static AdEntry fromItem(QDADItem item) {
            AppMethodBeat.i(25013);
            AdEntry adEntry = new AdEntry();
            adEntry.type = 0;
            adEntry.item = item;
            AppMethodBeat.o(25013);
            return adEntry;
        }

        public NativeUnifiedADData getNativeAd() {
            return nativeAd;
        }

        public QDADItem getItem() {
            return item;
        }

        /**
         * Only the item's Source value decides this. An entry with no item is never a young item.
         */
        public boolean isYoungItem() {
            AppMethodBeat.i(25042);
            if (item == null) {
                AppMethodBeat.o(25042);
                return false;
            }

            boolean equals = TextUtils.equals(item.Source, "young");
            AppMethodBeat.o(25042);
            return equals;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Filters the given list in place through its iterator, so the caller's list loses the removed
     * entries. Any exception is printed and swallowed, which can leave the banner half set up.
     */
    public void setAdItems(List<AdEntry> items) {
        AppMethodBeat.i(25742);
        if (items == null) {
            AppMethodBeat.o(25742);
            return;
        }

        try {
            // Without a root view, initViews has not run, so banner, dots and activity would be
            // null.
            if (items.size() == 0 || rootView == null) {
                AppMethodBeat.o(25742);
                return;
            }

            Iterator<AdEntry> it = items.iterator();
            if (it == null || activity == null) {
                AppMethodBeat.o(25742);
                return;
            }

            while (it.hasNext()) {
                AdEntry next = it.next();
                // In teenager mode every native entry is removed, and its ad is destroyed first
                // because nothing else will release it.
                if (next.getType() == 1 && activity.isTeenagerModeOn()) {
                    next.getNativeAd().destroy();
                    it.remove();
                } else {
                    // XOR keeps an entry only when its young flag matches the mode. With teenager
                    // mode off, a "young" item is dropped. With it on, a non-young item is
                    // dropped.
                    if (activity.isTeenagerModeOn() ^ next.isYoungItem()) {
                        it.remove();
                    }
                }
            }

            // Only the banner is hidden here; the root view keeps whatever visibility it had
            // before.
            if (items.size() == 0) {
                banner.setVisibility(View.GONE);
                AppMethodBeat.o(25742);
                return;
            }

            banner.setVisibility(View.VISIBLE);
            this.adItems = items;
            this.rootView.setVisibility(View.VISIBLE);

            // Dots are shown only when there is more than one page to scroll between.
            if (adItems != null && adItems.size() > 1) {
                this.dotBgImage.setVisibility(View.VISIBLE);
                this.dotIndicator.setVisibility(View.VISIBLE);
            } else {
                this.dotBgImage.setVisibility(View.GONE);
                this.dotIndicator.setVisibility(View.GONE);
            }
            // The factory picks the page view by entry type. Native ads get an AdView inside a
            // NativeAdContainer so the SDK can bind clicks to the container. Plain items get a
            // bare AdView whose second constructor argument depends on whether the page is
            // position 0. Every page is sized to match its parent (-1).
            banner.createView((context, viewGroup, i) -> {
                AppMethodBeat.i(25804);
                AdEntry item = items.get(i);
                if (item.getType() == 1) {
                    NativeAdContainer adContainer = new NativeAdContainer(context);
                    AdView adView = new AdView(context, "");
                    adView.setVisibility(View.VISIBLE);
                    adContainer.addView(adView, new FrameLayout.LayoutParams(-1, -1));
                    adContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                    AppMethodBeat.o(25804);
                    return adContainer;
                } else {
                    AdView adView = new AdView(context, i == 0 ? "newusercenter" : "newusercenter2");
                    adView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                    AppMethodBeat.o(25804);
                    return adView;
                }
            }).bindView((view, item, i) -> {
                bindAdItem(items, view, item, i);
            }).execute(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(25742);
    }

    /**
     * The entry is read from the list by position, not from the item argument. This keeps the type
     * check in step with the view that the factory above built for the same index.
     */
    private void bindAdItem(List<AdEntry> items, View view, Object item, int pos) {
        AppMethodBeat.i(25782);

        AdEntry adEntry = items.get(pos);
        if (adEntry.getType() == 1) {
            if (view instanceof NativeAdContainer) {
                NativeAdContainer adContainer = (NativeAdContainer) view;
                AdView adView = (AdView) adContainer.getChildAt(0);
                QDADItem adItem = adEntry.getItem();
                // An empty ADText means fromNativeAd found no description, so the page is drawn as
                // an image with corner radius 28 instead of image-plus-text.
                if (TextUtils.isEmpty(adItem.ADText)) {
                    adView.setADType(AdView.ADType.IMAGE);
                    adView.setImageTypeADHasCorner(true);
                    adView.setImageTypeCorner(28);
                } else {
                    adView.setADType(AdView.ADType.LEFT_IMAGE_RIGHT_TEXT_ROUND);
                }
                adView.bindView(adItem);
                Object isFakePosObj = view.getTag(R.id.isFakePosition);
                // A view tagged true for isFakePosition still gets its content bound, but gets no
                // SDK click binding and no exposure event. A missing or non-Boolean tag counts as
                // false.
                boolean isFakePos = isFakePosObj instanceof Boolean && (boolean) (Boolean) isFakePosObj;
                if (!isFakePos) {
                    // Clear the AdView's own click handling so the native ad receives the clicks
                    View adLayout = adView.findViewById(R.id.layoutAD);
                    if (adLayout != null) {
                        adLayout.setOnClickListener(null);
                        adLayout.setClickable(false);
                    }

                    // The AdView is the only view passed as clickable to the native ad SDK.
                    ArrayList<View> clickViews = new ArrayList<View>();
                    clickViews.add(adView);
                    adEntry.getNativeAd().bindAdToView(activity, adContainer, null, clickViews);

                    AutoTracker.trackColumn(new AutoTrackerItem.Builder()
                            .setPn("QDUserAccountFragment")
                            .setSpdt("8")
                            .setSpdid("GDTAD")
                            .setCol("gdt")
                            .setEx5("4050590752889416")
                            .buildCol());
                }
            }
        } else {
            // Plain items rely on AdView's own click listener. Each click is reported with the
            // item's action URL, source and position mark, and the exposure event below is sent on
            // every bind.
            AdView adView = (AdView) view;
            adView.setADType(AdView.ADType.LEFT_IMAGE_RIGHT_TEXT_ROUND);
            adView.bindView(adEntry.getItem());
            QDADItem adItem = adEntry.getItem();
            adView.setClickListener(adItem1 -> {
                AppMethodBeat.i(25791);
                if (adItem1 != null) {
                    AutoTracker.trackClick(new AutoTrackerItem.Builder()
                            .setPn("QDUserAccountFragment")
                            .setDt("5")
                            .setDid(adItem1.ActionUrl)
                            .setSpdt("8")
                            .setSpdid(String.valueOf(adItem1.Source))
                            .setCol("aditem")
                            .setBtn("layoutAD")
                            .setEx2(adItem1.PositionMark)
                            .buildClick());
                }
                AppMethodBeat.o(25791);
            });
            // The exposure event is skipped when the entry has no item, though bindView above has
            // already received it.
            if (adItem != null) {
                AutoTracker.trackColumn(new AutoTrackerItem.Builder()
                        .setPn("QDUserAccountFragment")
                        .setDt("5")
                        .setDid(adItem.ActionUrl)
                        .setSpdt("8")
                        .setSpdid(adItem.Source)
                        .setCol(adItem.Col)
                        .setEx2(adItem.PositionMark)
                        .buildCol());
            }
        }
        AppMethodBeat.o(25782);
    }

    /**
     * Hides the whole root, including the banner and dots. A later setAdItems with surviving
     * entries makes the root visible again.
     */
    void hideBanner() {
        AppMethodBeat.i(25719);
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(25719);
    }

    /**
     * Must be called before setAdItems. The view is expected to contain the banner, the dot
     * background and the indicator under these ids.
     */
    public void initViews(BaseActivity activity, View view) {
        AppMethodBeat.i(25714);
        this.activity = activity;
        this.rootView = view;
        this.banner = view.findViewById(R.id.sbBanner);
        this.dotBgImage = view.findViewById(R.id.dotBgImg);
        this.dotIndicator = view.findViewById(R.id.dotIndicator);
        AppMethodBeat.o(25714);
    }

    /**
     * Releases every native ad in the current list. Clearing the list afterwards makes later
     * resumeAds calls do nothing and stops a second destroy of the same ads.
     */
    public void destroyAds() {
        AppMethodBeat.i(25759);
        if (adItems != null) {
            for (AdEntry adEntry : adItems) {
                if (adEntry.getType() == 1) {
                    adEntry.getNativeAd().destroy();
                }
            }
            adItems = null;
        }
        AppMethodBeat.o(25759);
    }

    /**
     * Only native entries need resuming; plain items have no SDK state.
     */
    public void resumeAds() {
        AppMethodBeat.i(25751);
        if (adItems != null) {
            for (AdEntry adEntry : adItems) {
                if (adEntry.getType() == 1) {
                    adEntry.getNativeAd().resume();
                }
            }
        }
        AppMethodBeat.o(25751);
    }
}
