/*
 * Lists widget demos in a RecyclerView and opens the matching demo activity when a row is tapped.
 * The rows come from the static itemList, which the static initializer fills once. The adapter
 * binds each item's title, subtitle and tinted icon, and a WidgetItemClickListener built on this
 * fragment is attached to it. onItemClick maps a tapped position to an activity purely by index,
 * so reordering or inserting entries in itemList changes which activity every later row opens.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.content.Intent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.util.Predicate;
import com.qd.ui.component.util.DrawableTintUtil;
import com.qd.ui.component.widget.decoration.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.adapter.base.ComponentItemAdapter;
import com.jaltelio.QDReader.ui.adapter.base.ItemViewHolder;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;

public class QDUIComponentWidgetFragment extends BasePagerFragment {

    private RecyclerView mRecyclerView;

    public QDUIComponentWidgetFragment() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ui_component_widget;
    }

    @Override
    public void onViewInject(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // A RecyclerView lays out no rows without a layout manager; LinearLayoutManager with only
        // a context stacks rows vertically.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // The thickness comes from length_1px and the colour from color_e6ebf2. They are resolved
        // here to a pixel size and a colour int, so the divider gets concrete values rather than
        // resource ids.
        DividerDecoration dividerDecoration =
                new DividerDecoration(activity, 1,
                        getResources().getDimensionPixelSize(
                                R.dimen.length_1px), ContextCompat.getColor(activity,
                        R.color.color_e6ebf2));
        // Start and end offsets both use length_16, so the divider setup is symmetric on both
        // sides.
        dividerDecoration.setStartOffset(getResources().getDimensionPixelSize(
                R.dimen.length_16));
        dividerDecoration.setEndOffset(getResources().getDimensionPixelSize(
                R.dimen.length_16));
        mRecyclerView.addItemDecoration(dividerDecoration);

        // Built on the shared static itemList, so every instance of this fragment shows the same
        // rows in the same order.
        ComponentItemAdapter<QDUIComponentBaseFragment.TitleIconItem> adapter =
                new ComponentItemAdapter<QDUIComponentBaseFragment.TitleIconItem>(activity,
                        R.layout.item_qd_ui_component, itemList) {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Predicate.class);
                        }
                    }

                    @Override
                    public void convert(final ItemViewHolder holder,
                                        int position, QDUIComponentBaseFragment.TitleIconItem o) {
                        // Each row fills tvTitle and tvSubTitle from the item's two strings. Its
                        // icon is tinted with color_3b3f47 through DrawableTintUtil, so all icons
                        // share one colour whatever their source drawable.
                        holder.setText(R.id.tvTitle, o.title);
                        holder.setText(R.id.tvSubTitle, o.subtitle);
                        ImageView imageView =
                                (ImageView) holder.getView(R.id.imageView);
                        DrawableTintUtil.setTintedImage(activity, imageView, o.iconRes,
                                R.color.color_3b3f47);
                    }
                };
        mRecyclerView.setAdapter(adapter);

        // The listener receives this fragment. Row positions line up with itemList indices, which
        // is what onItemClick switches on.
        adapter.setOnItemClickListener(new WidgetItemClickListener(this));
        mRecyclerView.setAdapter(adapter);
    }


    /**
     * Static, so it is filled once when the class loads and shared by all instances. Anything
     * added to it later would appear in every instance's list.
     */
    static List<QDUIComponentBaseFragment.TitleIconItem> itemList = new ArrayList<>();

    /**
     * Maps a position in itemList to a demo activity; view and clickedItem are ignored. For
     * example, index 3 is the fourth entry, 弹窗/Dialog, and opens QDComponentDialogActivity.
     * Positions with no case fall to default and start nothing.
     */
    final void onItemClick(View view, Object clickedItem, final int index) {
        switch (index) {
            case 0:
                startActivity(new Intent(activity,
                        QDUIComponentLoadingActivity.class));
                break;
            case 1:
                startActivity(new Intent(activity,
                        QDUIComponentErrorActivity.class));
                break;
            case 2:
                startActivity(new Intent(activity,
                        QDUIComponentNavigationActivity.class));
                break;
            case 3:
                startActivity(new Intent(activity,
                        QDComponentDialogActivity.class));
                break;
            case 4:
                startActivity(new Intent(activity,
                        QDUIComponentPopUpActivity.class));
                break;
            case 5:
                startActivity(new Intent(activity,
                        QDUIComponentActionSheetActivity.class));
                break;
            case 6:
                startActivity(new Intent(activity,
                        QDUIComponentBottomButtonActivity.class));
                break;
            case 7:
                startActivity(new Intent(activity,
                        QDUIComponentBottomNavigationActivity.class));
                break;
            case 8:
                startActivity(new Intent(activity,
                        QDUIComponentTabLayoutListActivity.class));
                break;
            case 10:
                startActivity(new Intent(activity,
                        QDUIComponentTitleActivity.class));
                break;
            case 11:
                startActivity(new Intent(activity,
                        QDUIComponentViewActivity.class));
                break;
            default:
                break;
        }
    }

    static {
        // The insertion order defines the positions onItemClick uses: 加载 at 0 opens the loading
        // demo, and 标题 at 10 opens the title demo. Several entries reuse the same drawable, so
        // only their title and subtitle tell them apart.
        itemList.add(new QDUIComponentBaseFragment.TitleIconItem("加载", "Loading", R.drawable.vector_jiazai));
        itemList.add(new QDUIComponentBaseFragment.TitleIconItem("缺省", "Default", R.drawable.vector_quesheng));
        itemList.add(new QDUIComponentBaseFragment.TitleIconItem("导航", "NavigationBar", R.drawable.vector_daohang));
        itemList.add(new QDUIComponentBaseFragment.TitleIconItem("弹窗", "Dialog", R.drawable.vector_tanchuang));
        itemList.add(new QDUIComponentBaseFragment.TitleIconItem("弹出", "PopUp", R.drawable.vector_tanchuang));
        itemList.add(new QDUIComponentBaseFragment.TitleIconItem("底部半弹层", "ActionSheet/BottomSheet", R.drawable.vector_bantanceng));
        itemList.add(new QDUIComponentBaseFragment.TitleIconItem("底部按钮", "BottomButton", R.drawable.vector_shurukuang));
        itemList.add(new QDUIComponentBaseFragment.TitleIconItem("底部工具栏", "BottomNavigation", R.drawable.vector_shurukuang));
        itemList.add(new QDUIComponentBaseFragment.TitleIconItem("分段控制", "SwitchControl", R.drawable.vector_daohang));
        itemList.add(new QDUIComponentBaseFragment.TitleIconItem("筛选器", "Filter", R.drawable.vector_daohang));
        itemList.add(new QDUIComponentBaseFragment.TitleIconItem("标题", "Title", R.drawable.vector_daohang));
        itemList.add(new QDUIComponentBaseFragment.TitleIconItem("视图", "View", R.drawable.vector_daohang));
        itemList.add(new QDUIComponentBaseFragment.TitleIconItem("信息条", "InformationList", R.drawable.vector_daohang));


    }
}
