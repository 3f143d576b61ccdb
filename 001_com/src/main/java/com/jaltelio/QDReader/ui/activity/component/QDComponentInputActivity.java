/*
 * Shows a two-row menu of input-field demos and opens the matching demo screen when a row is
 * tapped. The static items list feeds a ComponentItemAdapter, whose convert override fills each
 * row from an InputItem. The click listener maps the tapped position to an activity, so the order
 * of the items list and the switch cases must match.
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

public class QDComponentInputActivity extends BaseActivity {
    /**
     * Shared by every instance of the activity and filled once by the static block below; an
     * entry's index is the position the click switch uses, so reordering entries changes which
     * screen a row opens.
     */
    static List<InputItem> items = new ArrayList<>();

    static {
        items.add(new InputItem("单行输入框", "SingleLineInput"));
        items.add(new InputItem("多行输入框", "Multi-LineInput"));
    }

    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_component_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        setTitle("输入框");
        setSubTitle("Input");

        // Draws a vertical-list divider whose thickness is R.dimen.length_1px and whose color is
        // color_e6ebf2.
        DividerDecoration dividerDecoration = new DividerDecoration(this, RecyclerView.VERTICAL,
                getResources().getDimensionPixelSize(R.dimen.length_1px), ContextCompat.getColor(this, R.color.color_e6ebf2));
        // Start and end offsets both read R.dimen.length_16, so both get the same value.
        dividerDecoration.setStartOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        dividerDecoration.setEndOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        mRecyclerView.addItemDecoration(dividerDecoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);

        ComponentItemAdapter<InputItem> adapter = new ComponentItemAdapter<InputItem>(this, R.layout.item_debug_component, items) {
            @Override
            public void convert(ItemViewHolder holder, int position, InputItem item) {
                // Both visibilities are set on every bind because holders are reused, so a row
                // never keeps the state of an earlier item.
                holder.setText(R.id.tvTitle, item.title);
                holder.setText(R.id.tvSubTitle, item.subTitle);
                holder.setVisibility(R.id.tvIcon, View.VISIBLE);
                holder.setVisibility(R.id.imageView, View.GONE);
            }

        };
        adapter.setOnItemClickListener(new ComponentItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int position) {
                // Position 0 is the single-line entry and 1 is the multi-line entry; any other
                // position falls through and does nothing.
                switch (position) {
                    case 0:
                        startActivity(new Intent(QDComponentInputActivity.this, QDComponentInputSingleLineActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(QDComponentInputActivity.this, QDComponentInputMultiLineActivity.class));

                        break;
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

        configActivityData(this, new HashMap<>());
    }


    /**
     * Plain holder for the two strings one menu row shows.
     */
    static class InputItem {
        public String title;
        public String subTitle;

        public InputItem(String title, String subTitle) {
            this.title = title;
            this.subTitle = subTitle;
        }
    }
}
