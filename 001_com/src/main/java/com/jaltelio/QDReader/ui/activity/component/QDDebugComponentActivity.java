/*
 * Shows a debug menu that lists nine UI component demo screens and opens the matching screen when
 * a row is tapped. The static item list feeds a RecyclerView adapter that binds a title, subtitle
 * and icon for each row. The click listener picks the screen to open from the row's position
 * alone, so the list order and the switch cases must be kept in step.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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

/**
 * 组件库调试页
 */
public class QDDebugComponentActivity extends BaseActivity {

    private RecyclerView mRecyclerView;

    /**
     * Shared by every instance of this activity and filled once, when the class is initialised; a
     * row's index here is the position the click switch uses to choose a screen.
     */
    static List<DebugItem> itemList = new ArrayList<>();

    static {
        // Rows 0 to 8 map in order to switch cases 0 to 8, so inserting, removing or reordering an
        // entry shifts which screen each later row opens unless the switch is changed with it.
        itemList.add(new DebugItem("导航栏","Navigation",R.drawable.ic_component_navigation));
        itemList.add(new DebugItem("TAB","tab",R.drawable.ic_component_tab));
        itemList.add(new DebugItem("标题","Title",R.drawable.ic_component_title));
        itemList.add(new DebugItem("列表","List",R.drawable.ic_component_list));
        itemList.add(new DebugItem("输入框","Input",R.drawable.ic_component_input));
        itemList.add(new DebugItem("视图","View",R.drawable.ic_component_view));
        itemList.add(new DebugItem("半弹层","BottomSheet",R.drawable.ic_component_popview));
        itemList.add(new DebugItem("弹窗","Dialog",R.drawable.ic_component_dialog));
        itemList.add(new DebugItem("空页面", "Empty", R.drawable.ic_component_empty));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_debug_component);

        setTransparent(true);
        mRecyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerDecoration decoration = new DividerDecoration(this, 1,
                getResources().getDimensionPixelSize(R.dimen.length_1px),
                ContextCompat.getColor(this, R.color.color_e6ebf2));
        // The divider is inset by the same 16 dimension on both sides, so it stops short of both
        // row edges.
        decoration.setStartOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        decoration.setEndOffset(getResources().getDimensionPixelSize(R.dimen.length_16));

        mRecyclerView.addItemDecoration(decoration);

        final ComponentItemAdapter<DebugItem> adapter = new ComponentItemAdapter<DebugItem>(this, R.layout.item_debug_component, itemList) {

            @Override
            public void convert(ItemViewHolder holder, int position, DebugItem item) {
                holder.setText(R.id.tvTitle, item.title);
                holder.setText(R.id.tvSubTitle, item.subtitle);
                // Each row hides the text icon view and shows the image view, so the drawable set
                // on the hidden view further down does not appear in the row.
                holder.setVisibility(R.id.tvIcon, View.GONE);
                holder.setVisibility(R.id.imageView, View.VISIBLE);
                holder.setImageResource(R.id.imageView, item.iconRes);

                // A second drawable is loaded from the same resource, apart from the one the image
                // view uses.
                Drawable drawable = ContextCompat.getDrawable(QDDebugComponentActivity.this, item.iconRes);


                // A drawable's bounds start empty, and one with empty bounds draws nothing, so
                // they are set to its minimum size (for example 0,0 to 48,48 for a 48x48 icon).
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                holder.setDrawable(R.id.tvIcon, drawable);
            }
        };

        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ComponentItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // Only positions 0 to 8 have a case; any other position matches no case and
                // nothing is started.
                switch (position) {
                    case 0:
                        startActivity(new Intent(QDDebugComponentActivity.this, QDUIComponentNavigationActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(QDDebugComponentActivity.this, QDComponentTabActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(QDDebugComponentActivity.this, QDComponentTitleActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(QDDebugComponentActivity.this, QDComponentListActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(QDDebugComponentActivity.this, QDComponentInputActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(QDDebugComponentActivity.this, QDComponentViewActivity.class));
                        break;
                    case 6:
                        startActivity(new Intent(QDDebugComponentActivity.this, QDComponentBottomSheetActivity.class));
                        break;
                    case 7:
                        startActivity(new Intent(QDDebugComponentActivity.this, QDComponentDialogActivity.class));
                        break;
                    case 8:
                        startActivity(new Intent(QDDebugComponentActivity.this, QDComponentEmptyActivity.class));
                        break;
                }
            }
        });

        mRecyclerView.setAdapter(adapter);

        configActivityData(QDDebugComponentActivity.this, new HashMap<>());

    }

    /**
     * Plain holder for one row: the title and subtitle shown as text and the drawable resource id
     * used for the icon. Its fields are public and are read directly when each row is bound.
     */
    static class DebugItem {
        public DebugItem(String title, String subtitle, int iconRes) {
            this.title = title;
            this.subtitle = subtitle;
            this.iconRes = iconRes;
        }

        public String title;
        public String subtitle;
        public int iconRes;
    }

}
