/*
 * Shows the dynamic item's ads as a scrolling text banner. The constructor finds the
 * QDUIScrollBanner and creates one PagerScrollListener on its page view. bindView2 then gives the
 * banner a view factory, a row binder, that listener and a click handler, and executes it with
 * ConfigList. Each row shows an ad's ActionText, a tap opens the ad's ActionUrl, and impressions
 * go to a hosting BaseActivity under statPrefix plus _AD.
 */
package com.jaltelio.QDReader.ui.viewholder.bookstore;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.banner.QDUIScrollBanner;
import com.qd.ui.component.widget.banner.callback.OnClickBannerListener;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.impression.PagerScrollListener;
import com.jaltelio.QDReader.repository.entity.BookStoreAdItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import java.util.ArrayList;

public class BookStoreTopicBannerViewHolder extends BookStoreBaseViewHolder {

    private QDUIScrollBanner banner;
    private PagerScrollListener pageChangeListener;

    public BookStoreTopicBannerViewHolder(View itemView, String pageName) {
        super(itemView, pageName);
        banner = itemView.findViewById(R.id.sbTopic);
        initBanner();
    }

    private void initBanner() {
        // The null check keeps a single listener per holder, and that listener is reused on every
        // bindView2; the null third argument means no page-change callback is passed.
        if (pageChangeListener == null) {
            pageChangeListener = new PagerScrollListener(banner.getPageView(), list -> onImpression(list), null);
        }
    }

    private View createBannerView(Context context, ViewGroup parent, int position) {
        // Inflates with the holder's cached context rather than the one passed in, and leaves
        // attaching the row to the banner.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_topic_scroll, parent, false);
        return view;
    }

    /**
     * Reads the ad by position from the list captured in bindView2, not from the item argument. It
     * stamps the ad with its position, the bound site id and the stat id topic before filling the
     * row.
     */
    private void bindBannerView(ArrayList data, View itemView, Object item, int position) {
        MessageTextView textView = itemView.findViewById(R.id.bookstore_smart_topic_textview);
        QDUITagView tagView = itemView.findViewById(R.id.tvTag);

        // The cast requires every entry to be a BookStoreAdItem; the list passed from bindView2 is
        // typed that way.
        BookStoreAdItem adItem = (BookStoreAdItem) data.get(position);
        if (adItem != null) {
            adItem.Pos = position;
            adItem.SiteId = dynamicItem.SiteId;
            adItem.StatId = "topic";
            textView.setText(!TextUtils.isEmpty(adItem.ActionText) ? adItem.ActionText : "");
            textView.ellipsizeWhenReady(1);
            tagView.setText(!TextUtils.isEmpty(adItem.ImageUrl) ? adItem.ImageUrl : "");
        }
    }

    /**
     * A null item does nothing; otherwise the URL goes through the base goToActionUrl, which logs
     * any exception.
     */
    private void onBannerItemClick(View v, BookStoreAdItem item, int position) {
        if (item != null) {
            goToActionUrl(item.ActionUrl);
        }
    }

    private void onImpression(ArrayList<Object> titleList) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).configColumnData(statPrefix + "_AD", titleList);
        }
    }

    @Override
    public void bindView2(int position) {
        if (dynamicItem == null) {
            return;
        }
        final ArrayList<BookStoreAdItem> configList = dynamicItem.ConfigList;
        // A null or empty list skips the banner setup, so the banner keeps whatever it showed
        // before.
        if (configList != null && configList.size() > 0) {
            banner.createView((context, parent, viewType) -> createBannerView(context, parent, viewType))
                    .bindView((bindView, item, pos) -> bindBannerView(configList, bindView, item, pos))
                    .setOnPageChangeListener(pageChangeListener)
                    .setOnClickBannerListener((OnClickBannerListener<View, BookStoreAdItem>) (v, item, pos) -> onBannerItemClick(v, item, pos))
                    .execute(configList);
        }
    }
}
