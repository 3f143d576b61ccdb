/*
 * Shows the comic store's image banner with a dot indicator. The constructor finds the indicator
 * and banner and builds one PagerScrollListener, which moves the indicator when a page is selected
 * and hands column data to the activity through saveColumnData. bindView takes the ad list from
 * the inherited comicSquareItem, builds each page as a rounded frame holding an ImageView, loads
 * the image for each position and sends taps to onBannerClick, which opens the ad's target and
 * reports a click event.
 */
package com.jaltelio.QDReader.ui.viewholder.comic;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qd.ui.component.widget.QDUIClipContentFrameLayout;
import com.qd.ui.component.widget.banner.QDUIScrollBanner;
import com.qd.ui.component.widget.banner.callback.OnClickBannerListener;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.impression.PagerScrollListener;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.customerview.LeadingPointView;
import com.jaltelio.QDReader.repository.entity.ComicSquareAdItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;

public class ComicSquareBannerViewHolder extends ComicSquareBaseViewHolder {
    private LeadingPointView pointView;
    private QDUIScrollBanner bannerView;

    private Context context;
    /**
     * Supplied by the caller rather than looked up from this row's view.
     */
    private View dividerView;

    private PagerScrollListener bannerHelper;

    public ComicSquareBannerViewHolder(Context context, View convertView, View dividerView, String pageName) {
        super(convertView, pageName);
        AppMethodBeat.i(16039);
        this.context = context;
        this.dividerView = dividerView;
        pointView = convertView.findViewById(R.id.leading_point);
        pointView.setColors(R.color.y0, R.color.y3);
        bannerView = convertView.findViewById(R.id.scrollBanner);
        initBanner();
        AppMethodBeat.o(16039);
    }

    private void initBanner() {
        AppMethodBeat.i(16057);
        // The null check keeps one listener per holder, so a repeated call reuses it instead of
        // building another.
        if (bannerHelper == null) {
            bannerHelper = new PagerScrollListener(bannerView.getPageView(), this::saveColumnData, new PagerScrollListener.PageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    AppMethodBeat.i(16037);
                    // Keeps the dot indicator on the page the banner has selected.
                    pointView.setPosition(position);
                    AppMethodBeat.o(16037);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        AppMethodBeat.o(16057);
    }

    /**
     * A null item does nothing; otherwise the item's data string is both the navigation target and
     * the reported id, with PositionMark sent as the second extra field.
     */
    private void onBannerClick(View view, ComicSquareAdItem bookStoreAdItem, int pos) {
        AppMethodBeat.i(16070);
        if (bookStoreAdItem == null) {
            AppMethodBeat.o(16070);
            return;
        }
        String url = bookStoreAdItem.data;
        goToActionUrl(url);
        AutoTracker.report(new AutoTrackerItem.Builder()
                .setPn("DalsaTorStorePagerFragment")
                .setBtn("adBannerLayout")
                .setCol("banner")
                .setDt("5")
                .setDid(bookStoreAdItem.data)
                .setEx2(bookStoreAdItem.PositionMark)
                .buildClick());
        AppMethodBeat.o(16070);
    }


    private void saveColumnData(ArrayList list) {
        AppMethodBeat.i(16063);
        // The list is stored under the page name plus "_AD"; when the context is not a
        // BaseActivity it is dropped.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).configColumnData(pageName + "_AD", list);
        }
        AppMethodBeat.o(16063);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16050);
        ArrayList<ComicSquareAdItem> data = this.comicSquareItem.getComicSquareAdItems();
        if (data == null) {
            AppMethodBeat.o(16050);
            return;
        }
        // An empty list returns before touching any view, so the banner keeps what it showed
        // before.
        int count = data.size();
        if (count == 0) {
            AppMethodBeat.o(16050);
            return;
        }
        // A single ad hides the indicator since there is nothing to page through; the indicator is
        // then reset to page 0 of count pages.
        if (count == 1) {
            pointView.setVisibility(View.GONE);
        } else if (count > 1) {
            pointView.setVisibility(View.VISIBLE);
        }
        pointView.initialize(0, data.size());
        bannerView.createView((context, view1, viewType) -> {
            AppMethodBeat.i(16089);
            QDUIClipContentFrameLayout layout = new QDUIClipContentFrameLayout(context);
            layout.setRadii(DensityUtil.dpToPx(10), DensityUtil.dpToPx(10), DensityUtil.dpToPx(10), DensityUtil.dpToPx(10));
            ImageView img = new ImageView(context);
            // The id lets the per-position bind step find the image inside the frame built here.
            img.setId(R.id.layoutAD);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // setElevation exists only from API 21, so older devices show the image without a
            // shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                img.setElevation(DensityUtil.dpToPx(4));
            }
            layout.addView(img, new LinearLayout.LayoutParams(-1, -1));
            AppMethodBeat.o(16089);
            return layout;
        }).bindView((view, viewType, position) -> {
            AppMethodBeat.i(16078);
            ComicSquareAdItem item = data.get(position);
            ImageView img = view.findViewById(R.id.layoutAD);
            if (img != null && item != null) {
                // Each item is stamped with its banner index and the "banner" column before its
                // image loads; ao7 is passed for both fallback images.
                item.Pos = position;
                item.Col = "banner";
                YWImageLoader.loadImage(img, item.Image, R.drawable.ao7, R.drawable.ao7);
            }
            AppMethodBeat.o(16078);
        })
                .setOnPageChangeListener(this.bannerHelper)
                .setOnClickBannerListener((OnClickBannerListener<View, ComicSquareAdItem>) (view, bookStoreAdItem, pos) -> onBannerClick(view, bookStoreAdItem, pos)).execute(data);
        // The listener from initBanner is attached in this chain, and execute(data) starts the
        // banner with the bound list.
        AppMethodBeat.o(16050);
    }

}
