/*
 * Lists the complex component demos in a vertical RecyclerView and opens the matching demo
 * activity when a row is tapped. The rows come from the static itemList, which is built once when
 * the class loads and is shared by every instance. onViewInject binds each item's title, subtitle
 * and tinted icon through an adapter, and onItemClick maps the tapped row's position to an
 * activity.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.content.Intent;
import androidx.core.content.ContextCompat;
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

public class QDUIComponentComplexFragment extends BasePagerFragment
{
    private RecyclerView mRecyclerView;
    /**
     * The order of the items here must match the cases in onItemClick, because rows are told apart
     * only by their position.
     */
    static List<QDUIComponentBaseFragment.TitleIconItem> itemList = new ArrayList<>();
    static
    {
        itemList.add(new QDUIComponentBaseFragment.TitleIconItem("取色高斯模糊", "ColorGaussianBlur", R.drawable.vector_shurukuang));
        itemList.add(new QDUIComponentBaseFragment.TitleIconItem("图片查看器", "ImagePreview", R.drawable.vector_shurukuang));
    }
    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_ui_component_widget;
    }

    @Override
    public void onViewInject(View rootView)
    {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Draws a one-pixel divider between rows, inset by the length_16 dimension at both the
        // start and the end.
        DividerDecoration dividerDecoration =
                new DividerDecoration(activity, LinearLayoutManager.VERTICAL,
                                      getResources().getDimensionPixelSize(R.dimen.length_1px),
                                      ContextCompat.getColor(activity, R.color.color_e6ebf2));
        dividerDecoration.setStartOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        dividerDecoration.setEndOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        mRecyclerView.addItemDecoration(dividerDecoration);

        ComponentItemAdapter<QDUIComponentBaseFragment.TitleIconItem> adapter =
                new ComponentItemAdapter<QDUIComponentBaseFragment
                        .TitleIconItem>(
                        activity,
                        R.layout.item_qd_ui_component,
                        itemList)
                {

                    // Called when a row is bound to its item; the icon is tinted with color_3b3f47
                    // instead of keeping its own colours.
                    @Override
                    public void convert(ItemViewHolder holder, int position, QDUIComponentBaseFragment.TitleIconItem item)
                    {
                        holder.setText(R.id.tvTitle, item.title);
                        holder.setText(R.id.tvSubTitle, item.subtitle);
                        ImageView imageView = (ImageView) holder.getView(R.id.imageView);
                        DrawableTintUtil.setTintedImage(QDUIComponentComplexFragment.this.activity, imageView, item.iconRes, R.color.color_3b3f47);
                    }
                };
        mRecyclerView.setAdapter(adapter);
        // The lambda only forwards to onItemClick; itemView and data are passed along, but
        // onItemClick uses only position.
        adapter.setOnItemClickListener((itemView, data, position) -> onItemClick(itemView, data, position));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Position 0 opens the palette demo and position 1 opens the image preview demo. Any other
     * position, such as a row added to itemList without a new case, does nothing.
     */
    final void onItemClick(View view, Object data, int position)
    {
        switch (position)
        {
            case 0:
            {
                // The intent carries no extras, so the demo activity starts from its own defaults.
                Intent intent = new Intent(activity, QDUIComponentPaletteActivity.class);
                startActivity(intent);
                break;
            }
            case 1:
            {
                Intent intent = new Intent(activity, QDUIComponentImagePreviewActivity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
