/*
 * Shows a book group column: a title row with an optional "more" text and icon, above a
 * three-column grid of books. bindView2 reads the bound dynamicItem, sets the title texts, enables
 * the title row only for a usable ActionUrl, and passes the book list and site id to the grid
 * adapter. While the grid scrolls, impression keys are forwarded under statPrefix to the hosting
 * BaseActivity.
 */
package com.jaltelio.QDReader.ui.viewholder.bookstore;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.BookStoreGroupAdapter;

import java.util.ArrayList;

public class BookStoreGroupViewHolder extends BookStoreBaseViewHolder {
    /**
     * Points at the list of the item bound most recently and is read again on every bind.
     */
    private ArrayList<BookStoreItem> bookList;
    private BookStoreGroupAdapter groupAdapter;
    private RecyclerView recyclerView;
    private TextView titleView;
    private TextView moreView;
    private ImageView moreIcon;
    private RelativeLayout titleLayout;
    /**
     * Replaced on each bind that has books, and the previous one is removed from recyclerView
     * first.
     */
    private RecyclerScrollListener exposureTracker;

    public BookStoreGroupViewHolder(View itemView, String columnId) {
        super(itemView,columnId);
        moreView = itemView.findViewById(R.id.tvMore);
        titleView = itemView.findViewById(R.id.tvTitle);
        moreIcon = itemView.findViewById(R.id.ivMore);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        titleLayout = itemView.findViewById(R.id.titleLayout);
        groupAdapter = new BookStoreGroupAdapter(context);
        recyclerView.setAdapter(groupAdapter);
    }

    /**
     * Passes the URL and title to goToActionUrl. When dynamicItem is null, only the click is
     * tracked.
     */
    private void onTitleClick(View v) {
        if(dynamicItem!=null) {
            goToActionUrl(dynamicItem.ActionUrl, dynamicItem.Title);
        }
        AppClickTracker.trackView(v);
    }

    /**
     * dynamicItem must be set before this runs, because its fields are read here without a null
     * check.
     */
    @Override
    public void bindView2(int position) {
        bookList = dynamicItem.BookList;
        moreView.setText(dynamicItem.ActionTitle!=null && !TextUtils.isEmpty(dynamicItem.ActionTitle)?dynamicItem.ActionTitle:"");
        titleView.setText(!TextUtils.isEmpty(dynamicItem.Title)?dynamicItem.Title:"");
        FontHelper.applyFont(titleView);
        // A literal "null" string counts as no URL. The text and icon are hidden, and the row is
        // disabled so its click listener does not fire.
        if(dynamicItem.ActionUrl!=null && !TextUtils.isEmpty(dynamicItem.ActionUrl) && !dynamicItem.ActionUrl.equalsIgnoreCase("null")) {
            moreView.setVisibility(View.VISIBLE);
            moreIcon.setVisibility(View.VISIBLE);

            titleLayout.setEnabled(true);
        } else {
            moreView.setVisibility(View.GONE);
            moreIcon.setVisibility(View.GONE);
            titleLayout.setEnabled(false);
        }

        titleLayout.setOnClickListener(view -> {
            onTitleClick(view);
        });
        // With a null or empty list the adapter is cleared and no impression tracker is set up.
        if (bookList != null && bookList.size() > 0) {
            if (groupAdapter != null) {
                groupAdapter.setData(bookList);
                groupAdapter.setSiteId(dynamicItem.SiteId);
            }
            // For an empty list no new tracker is made, so a tracker from an earlier bind stays
            // attached.
            setupImpressionTracker();
        } else if (groupAdapter != null) {
            groupAdapter.setData(new ArrayList<>());
        }
    }

    /**
     * Hands recyclerView to the current tracker, and does nothing if no bind has installed one
     * yet.
     */
    @Override
    public void onRecycle() {
        if(exposureTracker!=null) {
            exposureTracker.bindView(recyclerView);
        }
    }

    /**
     * Impression keys go with statPrefix to BaseActivity.configColumnData, and they are dropped in
     * any other context.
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
}
