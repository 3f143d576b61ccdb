/*
 * Lists three bottom-button demos and opens the related demo screen when a row is tapped. onCreate
 * builds the row list locally and wires the top bar's back button to finish. It adds an inset
 * one-pixel divider and binds each ButtonItem's title and subtitle into the shared debug row
 * layout. The click listener maps the row position to an activity.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUITopBar;
import com.qd.ui.component.widget.decoration.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.base.ComponentItemAdapter;
import com.jaltelio.QDReader.ui.adapter.base.ItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QDUIComponentBottomButtonActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private QDUITopBar mTopBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built fresh on each onCreate rather than held in a static field, so the list lives only
        // as long as this adapter.
        List<ButtonItem> items = new ArrayList<>();
        items.add(new ButtonItem("实体按钮", "SolidButton"));
        items.add(new ButtonItem("文字按钮", "TextButton"));
        items.add(new ButtonItem("悬浮按钮", "FloatingButton"));

        setContentView(R.layout.activity_ui_component_button_list);
        // These lookups follow setContentView, which inflates the layout holding these ids.
        mTopBar = (QDUITopBar) findViewById(R.id.top_bar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mTopBar.getBackButton().setOnClickListener(v -> finish());
        mTopBar.setTitle("底部按钮");
        mTopBar.setSubTitle("BottomButton");

        DividerDecoration decor = new DividerDecoration(this, DividerItemDecoration.VERTICAL,
                getResources().getDimensionPixelSize(R.dimen.length_1px),
                ContextCompat.getColor(this, R.color.color_e6ebf2));
        // Insets the divider by the length_16 dimension at each end so the lines stop short of the
        // edges.
        decor.setStartOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        decor.setEndOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        mRecyclerView.addItemDecoration(decor);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ComponentItemAdapter adapter = new ComponentItemAdapter<ButtonItem>(
                this, R.layout.item_debug_component, items) {
            @Override
            public void convert(ItemViewHolder holder, int position, ButtonItem item) {
                holder.setText(R.id.tvTitle, item.title);
                holder.setText(R.id.tvSubTitle, item.subtitle);
            }
        };
        adapter.setOnItemClickListener((view, object, position) -> {
            // Position matches the order of items: rows 0 and 1 open the solid-button screen, row
            // 2 the floating-button screen, and any other position is ignored.
            switch (position) {
                case 0:
                    startActivity(new Intent(this, QDUIComponentSolidButtonActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(this, QDUIComponentSolidButtonActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(this, QDUIComponentFloatingButtonActivity.class));
                    break;
                default:
                    break;
            }
        });
        mRecyclerView.setAdapter(adapter);
        configActivityData(this, new HashMap<>());
    }

    /**
     * Row data holding the Chinese title and English subtitle shown for each button type.
     */
    static class ButtonItem {
        public ButtonItem(String title, String subtitle) {
            this.title = title;
            this.subtitle= subtitle;
        }
        public String title;
        public String subtitle;
    }
}
