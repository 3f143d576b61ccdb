/*
 * Lists three navigation demos in a RecyclerView and opens the matching demo screen when a row is
 * tapped. onCreate builds the entries, binds the top bar and the list, and adds a divider. It then
 * attaches an adapter whose convert fills each row from a NavigationEntry. Item clicks go to
 * openNavigationEntry, which picks the target activity by row position, so the order of entries in
 * data must match the cases there.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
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

public class QDUIComponentNavigationActivity extends BaseActivity {

    private QDUITopBar mTopBar;

    private RecyclerView mRecyclerView;

    public QDUIComponentNavigationActivity() {
        // never true; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Entry order defines the row positions (0 navigation, 1 H5 navigation, 2 search), and
        // openNavigationEntry relies on that order.
        List<NavigationEntry> data = new ArrayList<>();
        data.add(new NavigationEntry("导航", "Navigation"));
        data.add(new NavigationEntry("H5运营专用导航", "H5 Navigation"));
        data.add(new NavigationEntry("搜索", "Search"));


        setContentView(R.layout.activity_component_view);
        mRecyclerView = findViewById(R.id.recycler_view);
        mTopBar = findViewById(R.id.top_bar);

        mTopBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage(v);
            }
        });

        mTopBar.setTitle("导航");
        mTopBar.setSubTitle("NavigationBar");

        // Divider in color_e6ebf2 whose size comes from the length_1px dimension; the second
        // argument is passed as 1.
        DividerDecoration divider = new DividerDecoration(
                QDUIComponentNavigationActivity.this,
                1,
                getResources().getDimensionPixelSize(R.dimen.length_1px),
                ContextCompat.getColor(QDUIComponentNavigationActivity.this, R.color.color_e6ebf2));

        // Start and end offsets are both taken from the length_16 dimension.
        divider.setStartOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        divider.setEndOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        mRecyclerView.addItemDecoration(divider);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(QDUIComponentNavigationActivity.this));
        // Fixed size lets RecyclerView skip a full relayout when adapter contents change; this
        // list is built once in onCreate.
        mRecyclerView.setHasFixedSize(true);
        ComponentItemAdapter<NavigationEntry> adapter = new ComponentItemAdapter<NavigationEntry>(
                 QDUIComponentNavigationActivity.this, R.layout.item_debug_component, data) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            // Runs for each bound row. Both visibilities are set every time because row views are
            // reused and could otherwise keep an earlier state.
            @Override
            public void convert(ItemViewHolder helper, int position, NavigationEntry item) {

                helper.setText(R.id.tvTitle, item.title);
                helper.setText(R.id.tvSubTitle, item.subTitle);

                helper.setVisibility(R.id.tvIcon, View.VISIBLE);
                helper.setVisibility(R.id.imageView, View.GONE);
            }
        };

        // The listener hands the raw position to openNavigationEntry, so the row index, not the
        // item content, chooses the screen.
        adapter.setOnItemClickListener(new ComponentItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                openNavigationEntry(view, item, position);
            }
        });

        mRecyclerView.setAdapter(adapter);


        configActivityData(QDUIComponentNavigationActivity.this, new HashMap<>());

    }

    final void closePage(View v) {
        finish();
    }

    /**
     * Switches on position only; item and view are not read. Position 1 opens
     * QDComponentH5NavigationActivity, and any position outside 0 to 2 starts nothing.
     */
    final void openNavigationEntry(View view, Object item, int position) {

        switch (position) {
            case 0:
                startActivity(new Intent(this, QDComponentNavigationDetailActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, QDComponentH5NavigationActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, QDComponentSearchActivity.class));
                break;
        }
    }


    /**
     * Plain title and subtitle pair for one list row; QDUIComponentPopUpActivity reuses it for its
     * own rows.
     */
    public static class NavigationEntry {
        public String title;
        public String subTitle;

        public NavigationEntry(String title, String subTitle) {
            this.title = title;
            this.subTitle = subTitle;
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }
    }

}
