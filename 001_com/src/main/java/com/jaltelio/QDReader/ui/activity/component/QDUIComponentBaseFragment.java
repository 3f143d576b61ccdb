/*
 * Fragment page listing four basic UI component demos (color, text, button and tag), each row
 * showing a tinted icon with its titles. getLayoutId supplies the fragment's layout. onViewInject
 * receives the inflated view and sets up the list, divider, adapter and click routing there. Row
 * taps open a demo activity chosen by position, so the static list order and the switch cases must
 * match.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.content.Intent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.qd.ui.component.util.DrawableTintUtil;
import com.qd.ui.component.widget.decoration.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.adapter.base.ComponentItemAdapter;
import com.jaltelio.QDReader.ui.adapter.base.ItemViewHolder;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;

public class QDUIComponentBaseFragment extends BasePagerFragment {
    private RecyclerView mRecyclerView;
    /**
     * Filled once by the static block and shared by every fragment instance; each entry carries a
     * title, a subtitle and the drawable resource for its icon.
     */
    static List<TitleIconItem> itemList = new ArrayList<>();

    static {
        itemList.add(new TitleIconItem("颜色", "Color", R.drawable.vector_yanse));
        itemList.add(new TitleIconItem("文字", "Text", R.drawable.vector_biaoti));
        itemList.add(new TitleIconItem("按钮", "Button", R.drawable.vector_shurukuang));
        itemList.add(new TitleIconItem("标签", "Tag", R.drawable.vector_shurukuang));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ui_component_base;
    }

    /**
     * activity is not declared in this class and comes from the superclass; it serves as the
     * context for the layout manager, divider and adapter.
     */
    @Override
    public void onViewInject(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        DividerDecoration decor = new DividerDecoration(activity, DividerItemDecoration.VERTICAL,
                getResources().getDimensionPixelSize(R.dimen.length_1px),
                ContextCompat.getColor(activity, R.color.color_e6ebf2));
        decor.setStartOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        decor.setEndOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        mRecyclerView.addItemDecoration(decor);

        ComponentItemAdapter adapter = new ComponentItemAdapter<TitleIconItem>(
                activity, R.layout.item_qd_ui_component, itemList) {
            @Override
            public void convert(ItemViewHolder holder, int position, TitleIconItem item) {
                holder.setText(R.id.tvTitle, item.title);
                holder.setText(R.id.tvSubTitle, item.subtitle);
                ImageView image = (ImageView) holder.getView(R.id.imageView);
                // Applies the row's icon resource to the image view, tinted with color_3b3f47, so
                // every row's icon gets the same color.
                DrawableTintUtil.tintImage(activity, image, item.iconRes, R.color.color_3b3f47);
            }
        };
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((v, o, position) -> {
            // Positions 0 to 3 open the color, text font, button and tag demos in itemList order;
            // any other position does nothing.
            switch (position) {
                case 0: {
                    startActivity(new Intent(activity, QDUIComponentColorActivity.class));
                    break;
                }
                case 1: {
                    startActivity(new Intent(activity, QDUIComponentTextFontActivity.class));
                    break;
                }
                case 2: {
                    startActivity(new Intent(activity, QDUIComponentButtonActivity.class ));
                    break;
                }
                case 3: {
                    startActivity(new Intent(activity, QDUIComponentTagActivity.class ));
                    break;
                }
            }
        });

        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Row data: the text for the two title views and the drawable id that gets tinted into the
     * icon.
     */
    static class TitleIconItem {
        public TitleIconItem(String title, String subtitle, int iconRes) {
            this.title = title;
            this.subtitle= subtitle;
            this.iconRes = iconRes;
        }
        public String title;
        public String subtitle;
        public int iconRes;
    }
}
