/*
 * Renders the audio-store topic section: a fixed header title, a ViewPager of topic images and a
 * caption under it that follows the selected page. bindView, after setDynamicItem, builds one page
 * view per non-null config entry. It hands them all to MyAdViewPagerAdapter and replaces the
 * page-change listener. Tapping a page opens the audio topic screen for that entry's TopicId,
 * while tapping the header opens the special topic list.
 */
package com.jaltelio.QDReader.ui.viewholder.audio;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.listener.IDataAdapter;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.repository.entity.AudioStoreDynamicItem;
import com.jaltelio.QDReader.repository.entity.BookStoreAdItem;
import com.jaltelio.QDReader.ui.activity.AudioTopicActivity;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.BookStoreSpecialTopicActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;

public class AudioStoreSpecialViewHolder extends AudioStoreBaseViewHolder {
    private RelativeLayout titleLayout;
    private ViewPager viewPager;
    private TextView topicTitleView;
    BaseActivity activity;
    private TextView titleView;

    public AudioStoreSpecialViewHolder(View itemView, String columnName) {
        super(itemView, columnName);
        AppMethodBeat.i(15749);
        // The item view's context must be a BaseActivity, or this cast throws ClassCastException.
        this.activity =  (BaseActivity)itemView.getContext();
        LayoutInflater inflater = LayoutInflater.from(activity);
        TextView tvTitle = containerView.findViewById(R.id.tvMore);
        titleView = containerView.findViewById(R.id.tvTitle);
        titleLayout = containerView.findViewById(R.id.titleLayout);
        viewPager = containerView.findViewById(R.id.viewPager);

        topicTitleView = containerView.findViewById(R.id.tvTopicTitle);
        // The header gets this listener here and again on every bind; the same listener instance
        // is used both times.
        titleLayout.setOnClickListener(clickListener);
        AppMethodBeat.o(15749);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(15792);
        if (dynamicItem != null) {
            // The header text always comes from the dc9 string, not from the dynamic item.
            titleView.setText(activity.getResources().getString(R.string.dc9));
            titleLayout.setOnClickListener(clickListener);
            final ArrayList<BookStoreAdItem> adItems = dynamicItem.ConfigList;
            if (adItems != null && adItems.size() > 0) {
                ArrayList<View> listViews;
                listViews = new ArrayList<View>();
                LayoutInflater inflater = LayoutInflater.from(activity);
                final ArrayList<BookStoreAdItem> pageItems = new ArrayList<BookStoreAdItem>();
                // Null entries are skipped, so page numbers can differ from list positions. With
                // entries A, null, B, B becomes page 1 but keeps Pos 2, its position in
                // ConfigList.
                for (int j = 0; j < adItems.size(); j++) {
                    final BookStoreAdItem adItem = adItems.get(j);
                    if (adItem == null) continue;
                    pageItems.add(adItem);
                    adItem.Pos = j;
                    adItem.StatId = "imagepager";
                    // Page views are inflated without a parent; the ViewPager adds them through
                    // the adapter.
                    View vContentView = inflater.inflate(R.layout.bookstore_viewpager_topic, null);
                    ImageView imageView = vContentView.findViewById(R.id.imageView);
                    YWImageLoader.loadImage(imageView, adItem.ImageUrl, 0, 0);
                    listViews.add(vContentView);
                    // adItem is final per iteration, so each page's listener opens its own
                    // TopicId.
                    vContentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppMethodBeat.i(15773);
                            AudioTopicActivity.start(activity,adItem.TopicId);
                            AppClickTracker.trackView(v);
                            AppMethodBeat.o(15773);
                        }
                    });
                }
                // The first caption comes from the first non-null config item, to match page 0
                // shown at start.
                BookStoreAdItem bookItem = pageItems.isEmpty() ? null : pageItems.get(0);
                topicTitleView.setText(bookItem != null ? bookItem.ActionText : null);

                MyAdViewPagerAdapter viewPagerAdapter = new MyAdViewPagerAdapter(listViews);
                viewPager.setAdapter(viewPagerAdapter);
                viewPager.setCurrentItem(0);
                // The caption follows the selected page by reading pageItems at the page index.
                viewPager.clearOnPageChangeListeners();
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        AppMethodBeat.i(15761);
                        // i is a page index, which matches pageItems because that list holds only
                        // the pages actually built.
                        BookStoreAdItem bookItem = pageItems.get(i);
                        topicTitleView.setText(bookItem.ActionText);
                        AppMethodBeat.o(15761);
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
            }
        }
        AppMethodBeat.o(15792);
    }

    /**
     * Pager adapter over a fixed list of prebuilt page views. Each view is its own page key, so
     * the pager adds it on instantiate, removes it on destroy and matches it by reference.
     */
    class MyAdViewPagerAdapter extends PagerAdapter implements IDataAdapter {
        private ArrayList<View> mViews;

        public MyAdViewPagerAdapter(ArrayList<View> mViews) {
            this.mViews = mViews;
        }

        /**
         * Returns the entry at index in the current dynamic item's ConfigList, or null when no
         * dynamic item is set.
         */
        public BookStoreAdItem getAdItem(int index) {
            AppMethodBeat.i(15798);
            AudioStoreDynamicItem dItem = dynamicItem;
            BookStoreAdItem bookItem;
            if (dItem == null){
                bookItem = null;
            }else{
                bookItem = dItem.ConfigList.get(index);
            }
            AppMethodBeat.o(15798);
            return bookItem;
        }

        @Override
        public Object getItem(int index) {
            AppMethodBeat.i(15802);
            Object bookItem = getAdItem(index);
            AppMethodBeat.o(15802);
            return bookItem;
        }

        // 销毁arg1位置的界面
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            // The view is detached from the pager but stays in mViews, so it can be added back
            // when its page returns.
            AppMethodBeat.i(15784);
            ((ViewPager)arg0).removeView(mViews.get(arg1));
            AppMethodBeat.o(15784);
        }
        // 获得当前界面数
        @Override
        public int getCount() {
            AppMethodBeat.i(15772);
            int count = mViews.size();
            AppMethodBeat.o(15772);
            return count;
        }
        // 初始化arg1位置的界面
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            AppMethodBeat.i(15779);
            ((ViewPager)arg0).addView(mViews.get(arg1));
            // The view itself is returned as the page key, which isViewFromObject compares by
            // reference.
            Object o = mViews.get(arg1);
            AppMethodBeat.o(15779);
            return o;
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Used for the header both in the constructor and in bindView. Only the titleLayout id opens
     * the topic list, with arguments 0 and 1, and every click is tracked.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppMethodBeat.i(15762);
            switch (v.getId()) {
                case R.id.titleLayout:
                    BookStoreSpecialTopicActivity.start(activity, 0,1);
                    break;
            }
            AppClickTracker.trackView(v);
            AppMethodBeat.o(15762);
        }
    };
}
