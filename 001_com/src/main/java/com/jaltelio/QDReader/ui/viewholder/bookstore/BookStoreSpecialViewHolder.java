/*
 * Renders a book store section with a header and a swipeable ad pager. bindView2 reads the dynamic
 * item stored by the base bind, sets the header title and an optional more link, builds one page
 * view per non-null ad in ConfigList, and gives the views to MyAdViewPagerAdapter. A
 * PagerScrollListener keeps the caption under the pager in step with the selected page's
 * ActionText. The same listener reports impressions to a hosting BaseActivity under statPrefix
 * plus _AD. Pages and the header open their ActionUrl through goToActionUrl.
 */
package com.jaltelio.QDReader.ui.viewholder.bookstore;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.listener.IDataAdapter;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener;
import com.jaltelio.QDReader.autotracker.impression.PagerScrollListener;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.repository.entity.BookStoreAdItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;

public class BookStoreSpecialViewHolder extends BookStoreBaseViewHolder {
    private TextView moreView;
    private TextView titleView;
    private RelativeLayout titleLayout;
    private ViewPager viewPager;
    private TextView topicTitleView;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public BookStoreSpecialViewHolder(final View itemView, String pageName) {
        super(itemView, pageName);
        moreView = itemView.findViewById(R.id.tvMore);
        titleView = itemView.findViewById(R.id.tvTitle);
        titleLayout = itemView.findViewById(R.id.titleLayout);
        viewPager = itemView.findViewById(R.id.viewPager);
        topicTitleView = itemView.findViewById(R.id.tvTopicTitle);
        // bindView2 attaches the listener again, together with the header's enabled state.
        titleLayout.setOnClickListener(clickListener);
    }

    @Override
    public void bindView2(final int position) {
        if (dynamicItem == null)
            return;

        titleView.setText(context.getResources().getString(R.string.dc9));
        // Null and empty titles both become empty text.
        moreView.setText(dynamicItem.ActionTitle != null && !TextUtils.isEmpty(dynamicItem.ActionTitle) ? dynamicItem.ActionTitle : "");

        FontHelper.applyTypeface(titleView);
        final String url = dynamicItem.ActionUrl;
        // The literal string null, in any case, counts as a missing URL: the more label is hidden
        // and the header is disabled so it takes no taps.
        if (url != null && !TextUtils.isEmpty(url) && !url.equalsIgnoreCase("null")) {
            moreView.setVisibility(View.VISIBLE);
            titleLayout.setEnabled(true);
        } else {
            moreView.setVisibility(View.GONE);
            titleLayout.setEnabled(false);
        }
        titleLayout.setOnClickListener(clickListener);

        // With no ads the method returns before touching the pager, so a reused holder keeps its
        // earlier pages, caption and listener.
        if (dynamicItem.ConfigList == null || dynamicItem.ConfigList.size() <= 0) {
            return;
        }

        final ArrayList<BookStoreAdItem> adItems = dynamicItem.ConfigList;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final ArrayList<View> views = new ArrayList<>();
        final ArrayList<BookStoreAdItem> pageItems = new ArrayList<>();
        // Example: a ConfigList of [A, null, B] yields two pages. A gets Pos 0 and B gets Pos 2,
        // because Pos and adPos are indexes into ConfigList, not page indexes.
        for (int i = 0; i < adItems.size(); i++) {
            final int adPos = i;
            final BookStoreAdItem item = adItems.get(i);
            if (item == null)
                continue;
            // Each ad inherits the site id that bind stamped on the dynamic item.
            item.SiteId = dynamicItem.SiteId;
            item.Pos = i;
            // The page is inflated without attaching; the adapter adds it to the pager in
            // instantiateView.
            final View view = layoutInflater.inflate(R.layout.bookstore_viewpager_topic, viewPager, false);
            ImageView imageView = view.findViewById(R.id.imageView);
            YWImageLoader.loadImage(imageView, item.ImageUrl, 0, 0);
            views.add(view);
            pageItems.add(item);
            // Each listener captures its own item and adPos through the per-iteration final
            // locals.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item != null) {
                        goToActionUrl(item.ActionUrl);
                        int siteType = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"));
                        String pagePosition = pageName + "_yediguanggao_" + adPos + "_" + DateUtil.format(siteType);
                    }
                    AppClickTracker.trackView(v);
                }
            });
        }
        // The caption starts with the first non-null item's ActionText to match page 0.
        if (!pageItems.isEmpty()) {
            topicTitleView.setText(pageItems.get(0).ActionText);
        }
        viewPager.setAdapter(new MyAdViewPagerAdapter(views));
        // Every bind returns the pager to the first page, which matches the caption set just
        // above.
        viewPager.setCurrentItem(0);
        // Removing the previous bind's listener leaves only one registered, so a rebind does not
        // update the caption or report impressions twice.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new PagerScrollListener(viewPager, new ImpressionListener() {
            @Override
            public void onImpression(ArrayList<Object> itemList) {
                // Impressions are delivered only when the context is a BaseActivity; in any other
                // context they are dropped.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).configColumnData(statPrefix + "_AD", itemList);
                }
            }
        }, new PagerScrollListener.PageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // pageItems holds only the non-null items, one per page, so the position matches.
                BookStoreAdItem item = pageItems.get(position);
                if (item != null) {
                    topicTitleView.setText(item.ActionText);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        viewPager.addOnPageChangeListener(pageChangeListener);
    }


    /**
     * Serves a fixed list of prebuilt page views. instantiateItem adds the stored view to the
     * container and returns that same view as the page key, which is why isViewFromObject can use
     * an identity check.
     */
    class MyAdViewPagerAdapter extends PagerAdapter implements IDataAdapter {
        private ArrayList<View> mViews;

        public MyAdViewPagerAdapter(ArrayList<View> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * The stored view is removed by position instead of through the passed object; both refer
         * to the same view.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = instantiateView(container, position);
            return view;
        }

        @Override
        public Object getItem(int position) {
            // Gives the ad for a position by indexing dynamicItem.ConfigList, or null once the
            // holder has been unbound.
            return getAdItem(position);
        }

        public BookStoreAdItem getAdItem(int position) {
            BookStoreAdItem item = dynamicItem == null ? null : dynamicItem.ConfigList.get(position);
            return item;
        }

        public View instantiateView(ViewGroup container, int position) {
            View view = mViews.get(position);
            container.addView(view);
            return view;
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the header layout reaches goToActionUrl, and only while an item with a non-null
            // ActionUrl is bound; tracking runs for any view.
            if (v.getId() == R.id.titleLayout) {
                if (dynamicItem != null && dynamicItem.ActionUrl != null) {
                    goToActionUrl(dynamicItem.ActionUrl);
                }
            }
            AppClickTracker.trackView(v);
        }
    };

}
