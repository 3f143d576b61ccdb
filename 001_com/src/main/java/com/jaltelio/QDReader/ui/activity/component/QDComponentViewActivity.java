/*
 * Lists five column-layout demos in a divided vertical list and opens the matching demo activity
 * when a row is tapped. A static list of title pairs is bound to each row by an anonymous adapter
 * subclass. The click listener picks the target activity purely by row position, so the order of
 * the static block and the order of the switch cases must stay aligned.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.qd.ui.component.widget.decoration.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.base.ComponentItemAdapter;
import com.jaltelio.QDReader.ui.adapter.base.ItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QDComponentViewActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    /**
     * Filled once by the static block when the class loads and shared by every instance of this
     * activity.
     */
    static List<TitleItem> items = new ArrayList<>();

    static {
        items.add(new TitleItem("1列", "1 Coulmn"));
        items.add(new TitleItem("2列", "2 Coulmn"));
        items.add(new TitleItem("3列", "3 Coulmn"));
        items.add(new TitleItem("4列", "4 Coulmn"));
        items.add(new TitleItem("6列", "6 Coulmn"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showToolbar(true);
        setContentView(R.layout.activity_component_view);
        // Looked up only after setContentView, because before that the activity has no view tree
        // to search.
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        setTitle("视图");
        setSubTitle("View");
        // Draws a one-pixel divider between rows, inset by the length_16 dimension at both start
        // and end so it does not reach the screen edges.
        DividerDecoration decor = new DividerDecoration(this, DividerItemDecoration.VERTICAL,
                getResources().getDimensionPixelSize(R.dimen.length_1px),
                ContextCompat.getColor(this, R.color.color_e6ebf2));
        decor.setStartOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        decor.setEndOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        mRecyclerView.addItemDecoration(decor);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip a
        // full relayout; the list here stays at five rows.
        mRecyclerView.setHasFixedSize(true);
        ComponentItemAdapter adapter = new ComponentItemAdapter<TitleItem>(
                this, R.layout.item_debug_component, items) {
            @Override
            public void convert(ItemViewHolder holder, int position, TitleItem item) {
                holder.setText(R.id.tvTitle, item.title);
                holder.setText(R.id.tvSubTitle, item.subtitle);
                // Each row shows the text icon view and hides the image view, so rows on this
                // screen carry no picture.
                holder.setVisibility(R.id.tvIcon, View.VISIBLE);
                holder.setVisibility(R.id.imageView, View.GONE);
            }
        };
        adapter.setOnItemClickListener(new ComponentItemAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, Object object, int position) {
                // Position is the adapter index: 0 to 4 open the 1, 2, 3, 4 and 6 column screens
                // in the same order as items, and any other position does nothing.
                switch (position) {
                    case 0: {
                        startActivity(new Intent(QDComponentViewActivity.this,
                                QDComponentView1ColumnActivity.class));
                        break;
                    }
                    case 1: {
                        startActivity(new Intent(QDComponentViewActivity.this,
                                QDComponentView2ColumnActivity.class));
                        break;
                    }
                    case 2: {
                        startActivity(new Intent(QDComponentViewActivity.this,
                                QDComponentView3ColumnActivity.class));
                        break;
                    }
                    case 3: {
                        startActivity(new Intent(QDComponentViewActivity.this,
                                QDComponentView4ColumnActivity.class));
                        break;
                    }
                    case 4: {
                        startActivity(new Intent(QDComponentViewActivity.this,
                                QDComponentView6ColumnActivity.class));
                        break;
                    }
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        configActivityData(this, new HashMap<>());
    }

    /**
     * Plain holder for a row's title and subtitle, which convert reads directly.
     */
    static class TitleItem {
        public TitleItem(String title, String subtitle) {
            this.title = title;
            this.subtitle= subtitle;
        }
        public String title;
        public String subtitle;
    }
}
