/*
 * Shows a section of related recommended book lists: a title row with a more link and a
 * non-scrolling vertical list. Callers set the title, relation parameters and more-button flag
 * first, then call setData, which rebuilds the view from those values; a null or empty list hides
 * the whole section. Tapping the section opens the more-data activity with the list id, type and
 * count, while onClick opens one list's detail page from a Long tag.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDCustomHeightRecycleView;
import com.jaltelio.QDReader.repository.entity.RecomBookListSimpleItem;
import com.jaltelio.QDReader.ui.activity.RecomBookListDetailActivity;
import com.jaltelio.QDReader.ui.activity.RecomBookListMoreDataActivity;
import com.jaltelio.QDReader.ui.adapter.RecomBookListAdapter;
import com.jaltelio.QDReader.ui.adapter.RecomBookListSimpleAdapter;
import com.jaltelio.QDReader.util.CountFormatter;

import java.util.ArrayList;
import java.util.List;

public class RecomBookListRelativeView extends LinearLayout implements View.OnClickListener {

    private LinearLayout moreLayout;
    private TextView moreText;
    private TextView titleView;
    private QDCustomHeightRecycleView recyclerView;
    private Context context;
    private String title;
    private ArrayList<RecomBookListSimpleItem> items;
    private long bookListId;
    private int type;
    private int count;

    /**
     * Gates both the more link and the whole-section click; read at refresh time and at click
     * time.
     */
    private boolean showMoreBtn = true;

    public RecomBookListRelativeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;
        initView();
    }

    public void setShowTopDivider(boolean show) {

    }

    public void setShowBottomDivider(boolean show) {

    }

    public void setShowCreatedInfo(boolean show) {

    }

    public void setShowMoreBtn(boolean show) {
        showMoreBtn = show;
    }

    private void refreshView() {
        if(items == null || items.size() == 0) {
            this.setVisibility(View.GONE);
            return;
        }
        this.setVisibility(View.VISIBLE);
        if(titleView != null) {
            titleView.setText(title);
        }
        boolean showMore = false;
        // The more link shows only when count exceeds 3 and showMoreBtn is set; INVISIBLE rather
        // than GONE keeps the header height. Example: count 12 shows the formatted count plus the
        // aq7 string, count 3 hides it.
        if(count > 3) {
            showMore = true;
        }
        if(showMoreBtn) {
            moreText.setText(CountFormatter.formatCount(count, getContext()) +  getContext().getString(R.string.aq7) );
            moreLayout.setVisibility(showMore ? View.VISIBLE : View.INVISIBLE);
        } else {
            moreLayout.setVisibility(View.INVISIBLE);
        }

        String belongOnlyTo = "";
        // A fresh adapter is built on every refresh, with an empty belong-to name and creation
        // info off, replacing any earlier one.
        RecomBookListSimpleAdapter adapter = new RecomBookListAdapter(getContext(), belongOnlyTo);
        adapter.setCreateShowType(false);
        adapter.setData(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(VISIBLE);
    }

    private void openDetail(long id) {
        Intent intent = new Intent(context, RecomBookListDetailActivity.class);
        intent.putExtra("RecomBookListId", id);
        context.startActivity(intent);
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.inflate(getContext(), R.layout.v7_common_relative_vertical_list_view_layout, this);
        findViews();
        // The tracker records the click even when openMoreData returns early because showMoreBtn
        // is false.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openMoreData();
                AppClickTracker.trackView(v);
            }
        });
    }

    private void findViews() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.rlSection);

        titleView = (TextView) findViewById(R.id.tvHeaderTitle);
        moreLayout = (LinearLayout) findViewById(R.id.tvHeaderMoreLayout);
        moreText = (TextView) findViewById(R.id.tvHeaderMore);
        recyclerView = (QDCustomHeightRecycleView)findViewById(R.id.recyclerView);
        findViewById(R.id.ll_wanna_to_say).setVisibility(GONE);
        // The list takes no focus and no nested scrolling, so the enclosing scroll container keeps
        // handling scrolls and focus is not pulled to the list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL, false));
        recyclerView.clearFocus();
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setNestedScrollingEnabled(false);
        // The existing params object is changed in place; as this runs during construction, the
        // margin applies at the first layout pass.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.nw);
    }

    private void openMoreData() {
        if(!showMoreBtn) {
            return;
        }
        Intent intent = new Intent(context, RecomBookListMoreDataActivity.class);
        intent.putExtra("Parameter", bookListId);
        intent.putExtra("Type", type);
        intent.putExtra("Count", count);
        context.startActivity(intent);
    }

    public void setData(List<RecomBookListSimpleItem> itemList) {
        // Callers must pass an ArrayList or null; any other List type fails this cast with a
        // ClassCastException.
        this.items = (ArrayList<RecomBookListSimpleItem>)itemList;
        refreshView();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRelationParams(long id, int itemType, int itemCount) {
        bookListId = id;
        type = itemType;
        count = itemCount;
    }

    @Override
    public void onClick(View v) {
        // Only a view with the layoutRoot id and a Long tag opens a detail page; every click is
        // still tracked.
        if(v.getId() == R.id.layoutRoot) {
            Object tag = v.getTag();
            if(tag instanceof Long) {
                long id = (Long) tag;
                openDetail(id);
            }
        }
        AppClickTracker.trackView(v);
    }

    public void setBelongTo(String name) {

    }

}
