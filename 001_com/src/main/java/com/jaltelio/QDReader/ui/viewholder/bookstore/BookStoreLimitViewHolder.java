/*
 * Shows a column of books in a four-column grid, with an hours, minutes and seconds countdown when
 * showExchange is set. For item type 25 it also has an exchange button that pages through the
 * list. fillDisplayItems copies a window of the bound BookList into displayedItems, wrapping round
 * to the start. bindView2 and the exchange click both refill that window and push it into the
 * adapter. currentIndex carries the window position between calls, so each exchange shows the next
 * books.
 */
package com.jaltelio.QDReader.ui.viewholder.bookstore;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUITagView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.BookStoreLimitAdapter;

import java.util.ArrayList;

/***
 * 限免 / 限时优惠
 */
public class BookStoreLimitViewHolder extends BookStoreBaseViewHolder {
    private BookStoreLimitAdapter limitAdapter;
    private RecyclerScrollListener exposureTracker;
    private RecyclerView recyclerView;
    private TextView titleView;
    private TextView moreView;
    private RelativeLayout titleLayout;
    private LinearLayout timeCountLayout;
    private QDUITagView hoursView;
    private QDUITagView minutesView;
    private QDUITagView secondsView;
    /**
     * Reused across refills: it is cleared before each fill, and the same list object is handed to
     * the adapter each time.
     */
    private ArrayList<BookStoreItem> displayedItems = new ArrayList<>();
    private LinearLayout exchangeLayout;
    /**
     * Where the next window starts. Only item type 25 moves it forward, and it is not reset when
     * the holder is bound again.
     */
    private int currentIndex;
    /**
     * Fixed at construction. It decides whether the countdown is visible and is passed to the
     * adapter.
     */
    private boolean showExchange;

    public BookStoreLimitViewHolder(View view, String columnId, boolean showExchange) {
        super(view, columnId);
        this.showExchange = showExchange;

        titleLayout = view.findViewById(R.id.titleLayout);

        timeCountLayout = view.findViewById(R.id.timeCountLayout);

        exchangeLayout = view.findViewById(R.id.layoutExchange);
        hoursView = view.findViewById(R.id.tv_hours);
        minutesView = view.findViewById(R.id.tv_minutes);
        secondsView = view.findViewById(R.id.tv_seconds);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        limitAdapter = new BookStoreLimitAdapter(context, this.showExchange);
        recyclerView.setAdapter(limitAdapter);

        titleView = view.findViewById(R.id.tvTitle);
        moreView = view.findViewById(R.id.tvMore);
        // Countdown visibility is set once here, not on each bind.
        if (this.showExchange) {
            timeCountLayout.setVisibility(View.VISIBLE);
        } else {
            timeCountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Type 25 takes 4 items, and any other type takes the list size capped at 8. Example: with 6
     * books, type 25 and currentIndex 4, the window is indices 4, 5, 0, 1 and currentIndex becomes
     * 2. A type 25 list of 3 gives 0, 1, 2, 0, so books repeat. An exception, such as a null
     * BookList, is logged and leaves whatever was added so far.
     */
    private void fillDisplayItems(int oldIndex) {
        try {
            int count = 0;
            if(dynamicItem.ItemType == 25){  //一次显示4个
                count = 4;
            } else if (dynamicItem.ItemType == 24) {   //最多显示8个，不足8个时显示全部
                if (dynamicItem.BookList.size() <= 8) {
                    count = dynamicItem.BookList.size();
                } else {
                    count = 8;
                }
            } else {
                if (dynamicItem.BookList.size() <= 8) {
                    count = dynamicItem.BookList.size();
                } else {
                    count = 8;
                }
            }
            // 从上次位置开始循环取数据，越界后回到开头
            for (int index = 0; index < count; index++) {
                if(oldIndex >= dynamicItem.BookList.size()) {
                    oldIndex = 0;
                }
                BookStoreItem item = dynamicItem.BookList.get(oldIndex);
                displayedItems.add(item);
                oldIndex++;
            }

            // Other types never store their position, so they always start from the existing
            // currentIndex.
            if(dynamicItem.ItemType == 25){
                this.currentIndex = oldIndex;
            }
        } catch (Exception e) {
            Logger.exception(e);
        }

    }

    /**
     * Shows the next window from currentIndex and pushes it to the adapter. It does not set up a
     * new impression tracker.
     */
    private View.OnClickListener refreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            displayedItems.clear();
            fillDisplayItems(currentIndex);
            if (limitAdapter != null) {
                limitAdapter.setData(displayedItems);
                limitAdapter.setSiteId(dynamicItem.SiteId);
            }
            AppClickTracker.trackView(v);
        }
    };

    /**
     * A null or empty BookList leaves the views as they were. Because currentIndex persists,
     * binding a type 25 item again also moves its window forward by 4.
     */
    @Override
    public void bindView2(int position) {
        if(dynamicItem.BookList!=null && dynamicItem.BookList.size()>0) {
            displayedItems.clear();
            fillDisplayItems(currentIndex);
            // The exchange button is shown only for type 25, the only type whose window moves.
            exchangeLayout.setVisibility(dynamicItem.ItemType == 25 ? View.VISIBLE : View.GONE);
            exchangeLayout.setOnClickListener(refreshListener);
            moreView.setText(dynamicItem.ActionTitle!=null && !TextUtils.isEmpty(dynamicItem.ActionTitle)?dynamicItem.ActionTitle:"");
            titleView.setText(!TextUtils.isEmpty(dynamicItem.Title)?dynamicItem.Title:"");
            FontHelper.applyFont(titleView);
            // A literal "null" string counts as no URL. The "more" text is hidden and the title
            // row disabled.
            if(dynamicItem.ActionUrl!=null && !TextUtils.isEmpty(dynamicItem.ActionUrl) && !"null".equalsIgnoreCase(dynamicItem.ActionUrl)) {
                moreView.setVisibility(View.VISIBLE);
                titleLayout.setEnabled(true);
            } else {
                moreView.setVisibility(View.GONE);
                titleLayout.setEnabled(false);
            }
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToActionUrl(dynamicItem.ActionUrl, dynamicItem.Title);
                    AppClickTracker.trackView(v);
                }
            });
            if (limitAdapter != null) {
                limitAdapter.setData(displayedItems);
                limitAdapter.setSiteId(dynamicItem.SiteId);
            }

            setupImpressionTracker();
        }
    }

    @Override
    public void onRecycle() {
        if(exposureTracker!=null) {
            exposureTracker.bindView(recyclerView);
        }
    }

    /**
     * Removes the previous tracker before adding a new one, so repeated binds never stack scroll
     * listeners.
     */
    public void setupImpressionTracker() {
        if(exposureTracker!=null) {
            recyclerView.removeOnScrollListener(exposureTracker);
        }
        exposureTracker = new RecyclerScrollListener(new ImpressionListener() {
            @Override
            public void onImpression(ArrayList<Object> keys) {
                if(context instanceof BaseActivity) {
                    ((BaseActivity)context).configColumnData(statPrefix, keys);
                }
            }
        });
        recyclerView.addOnScrollListener(exposureTracker);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, each zero-padded to two digits.
     * Example: 3,725,000 gives 1 h, which leaves 125,000, then 2 m, which leaves 5,000, then 5 s,
     * shown as 01 02 05. Zero or a negative value shows 00 00 00. Hours are not capped, so 100 or
     * more show three digits.
     */
    public void updateCountdown(long count) {
        long m = 0;
        long h = 0;
        long s = 0;
        if(count > 0) {
            h = count / 3600000;
            count = count % 3600000;
            m = count / 60000;
            count = count % 60000;

            s = count / 1000;
        }
        hoursView.setText(String.format("%02d", h));
        minutesView.setText(String.format("%02d", m));
        secondsView.setText(String.format("%02d", s));

    }
}
