/*
 * Shows a horizontally scrolling image banner for an audio-store column, with a dot indicator. The
 * constructor finds both widgets and builds one PagerScrollListener. That listener reports ad
 * impressions to the hosting BaseActivity and moves the dots when a page is selected. bindView,
 * called after setDynamicItem, feeds the config list to the banner. The banner creates an
 * ImageView per page, loads each image and sends clicks through onBannerClick to the item's action
 * URL.
 */
package com.jaltelio.QDReader.ui.viewholder.audio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qd.ui.component.widget.banner.QDUIScrollBanner;
import com.qd.ui.component.widget.banner.callback.CreateViewCallBack;
import com.qd.ui.component.widget.banner.callback.OnClickBannerListener;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener;
import com.jaltelio.QDReader.autotracker.impression.PagerScrollListener;
import com.jaltelio.QDReader.framework.widget.customerview.LeadingPointView;
import com.jaltelio.QDReader.repository.entity.BookStoreAdItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;

public class AudioStoreBannerViewHolder extends AudioStoreBaseViewHolder {
    private Context context;
    private View container;
    private QDUIScrollBanner banner;
    private LeadingPointView pointView;
    /**
     * Created once per holder and reused on every bind as the banner's page-change listener.
     */
    private PagerScrollListener impressionTracker;

    public AudioStoreBannerViewHolder(Context context, View itemView, View container, String columnName) {
        super(itemView, columnName);
        AppMethodBeat.i(15741);
        this.context = context;
        this.container = container;
        pointView = itemView.findViewById(R.id.bookstore_smart_leadingpoint);
        pointView.setColors(R.color.y0, R.color.y3);
        banner = itemView.findViewById(R.id.scrollBanner);
        initImpressionTracker();
        AppMethodBeat.o(15741);
    }

    private void initImpressionTracker() {
        AppMethodBeat.i(15770);
        // The null check keeps a second call from replacing the listener already handed to the
        // banner.
        if (impressionTracker == null){
            impressionTracker = new PagerScrollListener(banner.getPageView(), new ImpressionListener() {
                @Override
                public void onImpression(ArrayList<Object> list) {
                    AppMethodBeat.i(15785);
                    // Impressions are reported only when the context is a BaseActivity, under the
                    // column name with an "_AD" suffix; for example, column "hot" becomes
                    // "hot_AD".
                    if (context instanceof BaseActivity){
                        ((BaseActivity) context).configColumnData(columnName+ "_AD", list);
                    }
                    AppMethodBeat.o(15785);
                }
            }, new PagerScrollListener.PageChangeCallback() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    AppMethodBeat.i(15765);
                    // Keeps the dot indicator in step with the page the banner settles on.
                    pointView.setPosition(i);
                    AppMethodBeat.o(15765);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
        AppMethodBeat.o(15770);
    }

    /**
     * A null item does nothing; otherwise its ActionUrl goes through goToActionUrl, which logs
     * rather than throws on a bad URL.
     */
    private void onBannerClick(View v, BookStoreAdItem data, int pos) {
        AppMethodBeat.i(15776);
        if (data != null) {
            goToActionUrl(data.ActionUrl);
        }
        AppMethodBeat.o(15776);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(15764);
        ArrayList<BookStoreAdItem> configList = dynamicItem.getConfigList();
        if (configList != null) {
            final int count = dynamicItem.getConfigList().size();
            // An empty list leaves the banner untouched. The early exit still makes the matching
            // AppMethodBeat.o call, so entry and exit calls stay paired.
            if (count == 0) {
                AppMethodBeat.o(15764);
                return;
            }
            // A single page hides the dots; two or more show them, with the indicator starting at
            // index 0.
            if (count == 1) {
                pointView.setVisibility((View.GONE));
            } else if (count > 1) {
                pointView.setVisibility((View.VISIBLE));
            }

            pointView.initialize(0, configList.size());

            banner.createView(new CreateViewCallBack() {
                @Override
                public View createView(Context context, ViewGroup parent, int position) {
                    AppMethodBeat.i(15756);
                    ImageView iv = new ImageView(context);
                    iv.setId(R.id.layoutAD);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    ));
                    AppMethodBeat.o(15756);
                    return iv;
                }
            }).bindView((view, data, position) -> {
                AppMethodBeat.i(15788);
                // Each item is stamped with its page position and the "banner" stat id before its
                // image loads. The ao7 drawable is passed for both fallback drawable arguments.
                BookStoreAdItem item = configList.get(position);
                ImageView iv = (ImageView)view;
                if (iv != null && item != null) {
                    item.Pos = position;
                    item.StatId = "banner";
                    YWImageLoader.loadImage(iv, item.ImageUrl, R.drawable.ao7, R.drawable.ao7);
                }
                AppMethodBeat.o(15788);
            }).setOnPageChangeListener(impressionTracker).setOnClickBannerListener((OnClickBannerListener<View, BookStoreAdItem>) (v, data, positon) -> onBannerClick(v, data, positon)).execute(dynamicItem.ConfigList);
        }
        AppMethodBeat.o(15764);
    }
}
