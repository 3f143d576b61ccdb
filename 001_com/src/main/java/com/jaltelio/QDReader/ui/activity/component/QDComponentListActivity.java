/*
 * Shows a six-row menu of list-item demos and opens a demo screen for five of them. The static
 * items list feeds a ComponentItemAdapter whose convert override fills each row from a ListItem.
 * The click listener switches on the tapped position, so the order of the items list and the
 * switch cases must stay aligned. The first entry has no target screen, so tapping it does
 * nothing.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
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

public class QDComponentListActivity extends BaseActivity {
    /**
     * Shared by all instances and filled once by the static block; each entry's index is the
     * position the click switch maps to an activity.
     */
    static List<ListItem> items = new ArrayList<ListItem>();

    static {
        items.add(new ListItem("基础对象", "BasicItem"));
        items.add(new ListItem("大书封", "LargeBookCover"));
        items.add(new ListItem("中书封", "MiddleBookCover"));
        items.add(new ListItem("小书封", "LittleBookCover"));
        items.add(new ListItem("多类型 (书)", "Multi-Type(Book)"));
        items.add(new ListItem("多类型 (评论)", "Multi-Type(Comment)"));
    }

    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_component_list);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        setTitle("列表对象");
        setSubTitle("ListItem");

        // Same divider as the input menu: 1px-dimension thickness, color_e6ebf2, and length_16 for
        // both offsets.
        DividerDecoration dividerDecoration = new DividerDecoration(this, RecyclerView.VERTICAL,
                getResources().getDimensionPixelSize(R.dimen.length_1px), ContextCompat.getColor(this, R.color.color_e6ebf2));
        dividerDecoration.setStartOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        dividerDecoration.setEndOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        mRecyclerView.addItemDecoration(dividerDecoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);

        ComponentItemAdapter<ListItem> adapter = new ComponentItemAdapter<ListItem>(this, R.layout.item_debug_component, items) {
            @Override
            public void convert(ItemViewHolder holder, int position, ListItem item) {
                // Both views' visibilities are set on each bind, so recycled holders never keep a
                // previous row's state.
                holder.setText(R.id.tvTitle, item.title);
                holder.setText(R.id.tvSubTitle, item.subTitle);
                holder.setVisibility(R.id.tvIcon, View.VISIBLE);
                holder.setVisibility(R.id.imageView, View.GONE);
            }

        };
        adapter.setOnItemClickListener(new ComponentItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int position) {
                // Positions 1 to 5 open, in order, the large, middle and little cover demos and
                // the book and comment multi-type demos. Positions outside 0 to 5 are ignored.
                switch (position) {
                    // The basic-item entry has no screen, so a tap on it is ignored.
                    case 0:
                        break;
                    case 1:
                        startActivity(new Intent(QDComponentListActivity.this, QDComponentListLargeActivity.class));
                        break;

                    case 2:
                        startActivity(new Intent(QDComponentListActivity.this, QDComponentListMiddleActivity.class));
                        break;

                    case 3:
                        startActivity(new Intent(QDComponentListActivity.this, QDComponentListLittleActivity.class));
                        break;

                    case 4:
                        startActivity(new Intent(QDComponentListActivity.this, QDComponentListMultiBookActivity.class));
                        break;

                    case 5:
                        startActivity(new Intent(QDComponentListActivity.this, QDComponentListMultiCommentActivity.class));
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

        configActivityData(this, new HashMap<>());
    }

    /**
     * Plain holder for the title and subtitle one menu row shows.
     */
    static class ListItem {
        public String title;
        public String subTitle;

        public ListItem(String title, String subTitle) {
            this.title = title;
            this.subTitle = subTitle;
        }
    }
}
