/*
 * Lists three loading demos and opens the one whose row is tapped. ComponentItem holds the text
 * for one row. onCreate builds three of them, sets up the top bar and a RecyclerView with an inset
 * divider, and binds the rows through an anonymous ComponentItemAdapter. Its convert writes the
 * title and the key into each row. A tap reaches onItemClick, which chooses the target activity
 * only by row position, so the order of entryList must match the cases there.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.android.internal.util.Predicate;
import com.qd.ui.component.widget.QDUITopBar;
import com.qd.ui.component.widget.decoration.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.base.ComponentItemAdapter;
import com.jaltelio.QDReader.ui.adapter.base.ItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QDUIComponentLoadingActivity extends BaseActivity {

    /**
     * Plain holder for one row. key is shown as the row's subtitle and is not used for lookup.
     */
    static class ComponentItem{
        public String title;
        public String key;

        public ComponentItem(String title, String key) {
            this.title = title;
            this.key = key;
            // Never runs; only keeps a reference to Predicate
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }
    }

    private RecyclerView mRecyclerView;
    private QDUITopBar mTopBar;

    public QDUIComponentLoadingActivity() {
        // Never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Row order is the contract with onItemClick. Index 0 opens
        // QDUIComponentLoadingPageActivity, 1 opens QDUIComponentPullToRefreshActivity and 2 opens
        // QDUIComponentLoadingMoreActivity.
        List<ComponentItem> entryList = new ArrayList<>();
        entryList.add(new ComponentItem("页面刷新", "PageRefresh"));
        entryList.add(new ComponentItem("下拉刷新", "PullDownRefresh"));
        entryList.add(new ComponentItem("上拉刷新", "PullUpRefresh"));
        setContentView(R.layout.activity_ui_component_loading);
        mTopBar = (QDUITopBar) findViewById(R.id.top_bar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        mTopBar.getBackView().setOnClickListener(v -> onBackClick(v));
        mTopBar.setTitle("加载");
        mTopBar.setSubTitle("Loading");

        // Draws a 1px divider in the given color, inset at both ends by the length_16 dimension.
        DividerDecoration divider = new DividerDecoration(this, OrientationHelper.VERTICAL,
                getResources().getDimensionPixelSize(R.dimen.length_1px),
                ContextCompat.getColor(this, R.color.color_e6ebf2));
        divider.setStartOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        divider.setEndOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ComponentItemAdapter<ComponentItem> adapter = new ComponentItemAdapter<ComponentItem>(this, R.layout.item_debug_component, entryList) {
            {
                // Never runs; only keeps a reference to Predicate
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void convert(ItemViewHolder holder, int position, ComponentItem component) {
                holder.setText(R.id.tvTitle, component.title);
                holder.setText(R.id.tvSubTitle, component.key);

            }
        };
        // Only the position matters downstream. The view and item are passed along but never read.
        adapter.setOnItemClickListener((view, item, position) -> onItemClick(view, item, position));
        mRecyclerView.setAdapter(adapter);
        configActivityData(this, new HashMap<>());
    }

    final void onBackClick(View view) {
        finish();
    }

    final void onItemClick(View view, Object item, int position) {
        // Any position above 2 falls through to default and does nothing.
        switch (position) {
            case 0:
                startActivity(new Intent(this, QDUIComponentLoadingPageActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, QDUIComponentPullToRefreshActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, QDUIComponentLoadingMoreActivity.class));
                break;
            default:
                break;
        }
    }
}
