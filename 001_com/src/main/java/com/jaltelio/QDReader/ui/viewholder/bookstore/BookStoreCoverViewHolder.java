/*
 * Shows a store page's ad banner, built from dynamicItem.ConfigList, as a set of paged image views
 * with a dot indicator. The constructor sizes the banner from the screen width and builds one page
 * listener. That listener both moves the indicator and reports impressions to the host activity.
 * bindView2 numbers each ad and stamps it with the site id, then configures the banner with page
 * creation, image loading, the listener and a click handler, and starts it with the list. Each
 * click is tracked before its action URL is opened through goToActionUrl.
 */
package com.jaltelio.QDReader.ui.viewholder.bookstore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qd.ui.component.widget.banner.QDUIScrollBanner;
import com.qd.ui.component.widget.banner.callback.BindViewCallBack;
import com.qd.ui.component.widget.banner.callback.CreateViewCallBack;
import com.qd.ui.component.widget.banner.callback.OnClickBannerListener;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener;
import com.jaltelio.QDReader.autotracker.impression.PagerScrollListener;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.widget.customerview.LeadingPointView;
import com.jaltelio.QDReader.repository.entity.BookStoreAdItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;

public class BookStoreCoverViewHolder extends BookStoreBaseViewHolder {
    /**
     * Computed once in the constructor and used both for the banner's height and for each page
     * ImageView's height.
     */
    private final int bannerHeight;
    private QDUIScrollBanner banner;
    private LeadingPointView leadingPointView;
    /**
     * Created at most once; the null check in initTracker stops a second one from being built.
     */
    private PagerScrollListener pageChangeListener;

    public BookStoreCoverViewHolder(View view, String pageName) {
        super(view, pageName);
        AppMethodBeat.i(16704);
        this.leadingPointView = (LeadingPointView) view.findViewById(R.id.bookstore_smart_leadingpoint);
        LeadingPointView leadingPointView = this.leadingPointView;
        leadingPointView.setColors(R.color.y0, R.color.y3);
        this.banner = (QDUIScrollBanner) view.findViewById(R.id.sbBanner);
        // keeps the 1080:375 banner ratio at the current screen width
        this.bannerHeight = (int) ((((float) ScreenUtil.getScreenWidth()) * 1.0f) / 1080.0f * 375.0f);
        this.banner.getLayoutParams().height = this.bannerHeight;
        // Must run after banner is assigned, because the listener is built from
        // banner.getPageView().
        initTracker();
        AppMethodBeat.o(16704);
    }

    private void initTracker() {
        AppMethodBeat.i(16733);
        if (this.pageChangeListener == null) {
            // Impressions are reported under statPrefix plus "_AD", and only when the context is a
            // BaseActivity; otherwise they are dropped.
            this.pageChangeListener = new PagerScrollListener(this.banner.getPageView(), new ImpressionListener() {
                public void onImpression(ArrayList<Object> arrayList) {
                    AppMethodBeat.i(16604);
                    Context context = BookStoreCoverViewHolder.this.context;
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).configColumnData(BookStoreCoverViewHolder.this.statPrefix + "_AD", arrayList);
                    }
                    AppMethodBeat.o(16604);
                }
            }, new PagerScrollListener.PageChangeCallback() {
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                public void onPageSelected(int position) {
                    AppMethodBeat.i(16680);
                    // Keeps the indicator dot in step with the selected page.
                    BookStoreCoverViewHolder.this.leadingPointView.setPosition(position);
                    AppMethodBeat.o(16680);
                }

                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        AppMethodBeat.o(16733);
    }

    @Override
    public void bindView2(int i) {
        AppMethodBeat.i(16725);
        final ArrayList arrayList = this.dynamicItem.ConfigList;
        // A null or empty list returns early and leaves the banner and indicator as they were.
        if (arrayList == null) {
            AppMethodBeat.o(16725);
            return;
        }
        int size = arrayList.size();
        if (size == 0) {
            AppMethodBeat.o(16725);
            return;
        }
        // A single ad hides the indicator, and more than one shows it.
        if (size == 1) {
            this.leadingPointView.setVisibility(View.GONE);
        } else if (size > 1) {
            this.leadingPointView.setVisibility(View.VISIBLE);
        }
        // Each ad gets its list index as Pos and the section's SiteId, so three ads get Pos 0, 1
        // and 2; SiteId is later sent in click tracking.
        for (i = 0; i < size; i++) {
            BookStoreAdItem bookStoreAdItem = (BookStoreAdItem) arrayList.get(i);
            bookStoreAdItem.Pos = i;
            bookStoreAdItem.SiteId = this.dynamicItem.SiteId;
        }
        // The indicator starts at page 0 with one dot per ad.
        this.leadingPointView.initialize(0, arrayList.size());
        this.banner.createView(new CreateViewCallBack() {
            public ImageView createView(Context context, ViewGroup viewGroup, int i) {
                AppMethodBeat.i(16705);
                ImageView imageView = new ImageView(context);
                imageView.setId(R.id.layoutAD);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A width of -1 is MATCH_PARENT, and the height matches the banner computed in the
                // constructor.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, BookStoreCoverViewHolder.this.bannerHeight));
                AppMethodBeat.o(16705);
                return imageView;
            }
        }).bindView(new BindViewCallBack() {
            public void bindView(View view, Object data, int position) {
                AppMethodBeat.i(16696);
                ImageView imageView = (ImageView) view;
                // The ad is looked up in the captured list by position rather than taken from the
                // data argument.
                BookStoreAdItem bookStoreAdItem = (BookStoreAdItem) arrayList.get(position);
                if (!(imageView == null || bookStoreAdItem == null)) {
                    YWImageLoader.loadImage(imageView, bookStoreAdItem.ImageUrl, R.drawable.ao7, R.drawable.ao7);
                }
                AppMethodBeat.o(16696);
            }
        }).setOnPageChangeListener(this.pageChangeListener).setOnClickBannerListener(new OnClickBannerListener() {
            public void onClickBanner(View view, Object data, int position) {
                AppMethodBeat.i(16687);
                // Casts the untyped data to BookStoreAdItem and passes it to the typed overload
                // below.
                onClickBanner(view, (BookStoreAdItem) data, position);
                AppMethodBeat.o(16687);
            }

            public void onClickBanner(View view, BookStoreAdItem bookStoreAdItem, int position) {
                AppMethodBeat.i(16683);
                // The click is tracked before navigating. The reported position is the page index.
                AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn(BookStoreCoverViewHolder.this.statPrefix).setDt("5").setPdt("8").setCol(bookStoreAdItem.StatId).setPos(String.valueOf(position)).setPdid(String.valueOf(bookStoreAdItem.SiteId)).setDid(bookStoreAdItem.ActionUrl).setBtn("layoutAD").buildClick());
                // Only a non-null item navigates to its ActionUrl.
                if (bookStoreAdItem != null) {
                    BookStoreCoverViewHolder.this.goToActionUrl(bookStoreAdItem.ActionUrl);
                }
                AppMethodBeat.o(16683);
            }
        }).execute(this.dynamicItem.ConfigList);
        AppMethodBeat.o(16725);
    }
}
