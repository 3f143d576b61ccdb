/*
 * Shows a two-row list of error-state demos and opens the matching demo activity when a row is
 * tapped. onCreate builds the NavigationEntry list, then sets up the top bar and a RecyclerView
 * with dividers. It binds each entry through an anonymous ComponentItemAdapter. Taps reach
 * onItemClick, which picks the target activity only by the tapped position. For that reason, the
 * order of entryList and the cases in onItemClick must stay in step.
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

public class QDUIComponentErrorActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private QDUITopBar mTopBar;

    public QDUIComponentErrorActivity() {
        // Never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entries are built before any layout exists. Each one holds a title and a subtitle that
        // convert writes into its row.
        List<QDUIComponentNavigationActivity.NavigationEntry> entryList = new ArrayList<>();
        entryList.add(new QDUIComponentNavigationActivity.NavigationEntry("全局缺省", "GlobalDefault"));
        entryList.add(new QDUIComponentNavigationActivity.NavigationEntry("局部缺省", "LocalDefault"));
        setContentView(R.layout.activity_ui_component_error);
        mTopBar = (QDUITopBar) findViewById(R.id.top_bar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        
        // This second setContentView replaces the layout set just above. The fields are looked up
        // again, so the rest of onCreate works on views from this layout.
        setContentView(R.layout.activity_component_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mTopBar = (QDUITopBar) findViewById(R.id.top_bar);
        mTopBar.getBackView().setOnClickListener(v -> onBackClick(v));
        mTopBar.setTitle("缺省");
        mTopBar.setSubTitle("Default");

        // Draws a 1px vertical-list divider in the given color. The two offset calls below inset
        // it by the length_16 dimension at both start and end.
        DividerDecoration divider = new DividerDecoration(this, OrientationHelper.VERTICAL,
                getResources().getDimensionPixelSize(R.dimen.length_1px),
                ContextCompat.getColor(this, R.color.color_e6ebf2));
        divider.setStartOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        divider.setEndOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // entryList is not changed after the adapter is built, so the item count stays at two.
        mRecyclerView.setHasFixedSize(true);

        ComponentItemAdapter<QDUIComponentNavigationActivity.NavigationEntry> adapter = new ComponentItemAdapter<QDUIComponentNavigationActivity.NavigationEntry>(this, R.layout.item_debug_component, entryList) {
            {
                // Never runs; only keeps a reference to Predicate
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void convert(ItemViewHolder holder, int position, QDUIComponentNavigationActivity.NavigationEntry entry) {
                holder.setText(R.id.tvTitle, entry.title);
                holder.setText(R.id.tvSubTitle, entry.subTitle);
                // 0 is View.VISIBLE and 8 is View.GONE, so each row shows tvIcon and hides
                // imageView.
                holder.setVisibility(R.id.tvIcon, 0);
                holder.setVisibility(R.id.imageView, 8);
            }
        };
        // The adapter passes back the tapped row's position, which onItemClick uses as its only
        // key. Neither view nor item is read.
        adapter.setOnItemClickListener((view, item, position) -> onItemClick(view, item, position));
        mRecyclerView.setAdapter(adapter);

        configActivityData(this, new HashMap<>());
        
    }

    final void onBackClick(View view) {
        finish();
    }

    final void onItemClick(View view, Object item, int position) {
        // Position 0 opens the global demo and 1 opens the local demo. Any other position does
        // nothing.
        switch (position) {
            case 0:
                startActivity(new Intent(this, QDUIComponentErrorGlobalActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, QDUIComponentErrorLocalActivity.class));
                break;
            default:
                break;
        }
    }
}
