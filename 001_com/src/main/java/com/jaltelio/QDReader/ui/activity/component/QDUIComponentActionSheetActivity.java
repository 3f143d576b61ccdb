/*
 * Demonstrates three pop-up styles from a three-row list: a bottom action sheet, a share dialog
 * with extra action items, and a single-choice option list. onCreate builds the six option titles
 * kept in mTitles and sets up the top bar and a divided list of NavigationEntry rows. The click
 * listener then builds and shows a fresh dialog for the tapped row on each tap. Each dialog
 * reports taps back through its own listener, which here only dismisses where needed and shows a
 * toast naming the chosen entry.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.qd.ui.component.widget.QDUITopBar;
import com.qd.ui.component.widget.decoration.DividerDecoration;
import com.qd.ui.component.widget.dialog.BottomSheetDialog;
import com.qd.ui.component.widget.dialog.OptionListDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.repository.entity.ShareMoreItem;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.base.ComponentItemAdapter;
import com.jaltelio.QDReader.ui.adapter.base.ItemViewHolder;
import com.jaltelio.QDReader.ui.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QDUIComponentActionSheetActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private QDUITopBar mTopBar;
    /**
     * Titles for the option-list dialog opened by row 2; they are built in onCreate before any
     * click can read them.
     */
    private List<String> mTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        mTitles = new ArrayList<>();
        mTitles.add("item1");
        mTitles.add("item2");
        mTitles.add("item3");
        mTitles.add("item4");
        mTitles.add("item5");
        mTitles.add("item6");

        setContentView(R.layout.activity_ui_component_actionsheet);
        List<QDUIComponentNavigationActivity.NavigationEntry> items = new ArrayList<>();
        items.add(new QDUIComponentNavigationActivity.NavigationEntry("动作菜单", "ActionSheet"));
        items.add(new QDUIComponentNavigationActivity.NavigationEntry("活动视图", "ActivityView"));
        items.add(new QDUIComponentNavigationActivity.NavigationEntry("列表活动视图", "ListActivityView"));

        // The views looked up below come from this layout, which replaces whatever content view
        // was set before it.
        setContentView(R.layout.activity_component_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mTopBar = (QDUITopBar) findViewById(R.id.top_bar);
        // The top bar's back button simply closes this activity.
        mTopBar.getBackButton().setOnClickListener(v -> finish());
        mTopBar.setTitle("弹出");
        mTopBar.setSubTitle("PopUp");

        DividerDecoration decor = new DividerDecoration(this, DividerItemDecoration.VERTICAL,
                getResources().getDimensionPixelSize(R.dimen.length_1px),
                ContextCompat.getColor(this, R.color.color_e6ebf2));
        decor.setStartOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        decor.setEndOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        mRecyclerView.addItemDecoration(decor);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        // Binds each NavigationEntry's title and subTitle into the shared debug row layout,
        // showing the text icon and hiding the image view.
        ComponentItemAdapter adapter = new ComponentItemAdapter<QDUIComponentNavigationActivity.NavigationEntry>(
                this, R.layout.item_debug_component, items) {
            @Override
            public void convert(ItemViewHolder holder, int position, QDUIComponentNavigationActivity.NavigationEntry item) {
                holder.setText(R.id.tvTitle, item.title);
                holder.setText(R.id.tvSubTitle, item.subTitle);
                holder.setVisibility(R.id.tvIcon, View.VISIBLE);
                holder.setVisibility(R.id.imageView, View.GONE);
            }
        };
        adapter.setOnItemClickListener((view, object, position) -> {
            // Position 0 opens the action sheet, 1 the share dialog and 2 the option list; any
            // other position falls to default and does nothing.
            switch (position) {
                case 0:
                    // A new builder is made on each tap, so no sheet state carries over between
                    // taps.
                    BottomSheetDialog.Builder popupList = new BottomSheetDialog.Builder(this)
                            .setDeclare("说明文字")
                            .addItem("操作一")
                            .addItem("操作二")
                            .addItem("操作三")
                            .addItemWithState("操作四", false, true)
                            .addItemWithState("操作五", true, false);
                    popupList.setOnItemClickListener((dialog, v, index, text) -> {
                        // The sheet is dismissed before the toast, which shows index + 1, so index
                        // 0 reads as "Item 1".
                        dialog.dismiss();
                        QDToast.show(QDUIComponentActionSheetActivity.this, "Item " + (index + 1), Toast.LENGTH_SHORT);
                    });
                    popupList.create().show();
                    break;
                case 1: {
                    ShareItem shareItem = new ShareItem();
                    shareItem.BookId = 0;
                    shareItem.ShareType = 0;
                    shareItem.shareOption = "";
                    ShareDialog shareDialog = new ShareDialog(this, shareItem, true);

                    List<ShareMoreItem> shareMoreItems = new ArrayList<>();
                    shareMoreItems.add(new ShareMoreItem(R.drawable.v7_ic_shuaxin_heise, getString(R.string.shuaxin)));
                    shareMoreItems.add(new ShareMoreItem(R.drawable.v7_ic_jubao_heise, getString(R.string.report)));
                    shareMoreItems.add(new ShareMoreItem(R.drawable.v7_ic_dizhi_heise, getString(R.string.tianxie_dizhi)));
                    shareMoreItems.add(new ShareMoreItem(R.drawable.v7_ic_jiarushujia_heise, getString(R.string.add_book_to_booklist)));
                    shareDialog.setMoreItems(shareMoreItems)
                            .setOnMoreItemClickListener((v, item, pos) -> {
                                switch (pos) {
                                    case 0:
                                        QDToast.show(QDUIComponentActionSheetActivity.this, "点击了刷新", Toast.LENGTH_SHORT);
                                        break;
                                    case 1:
                                        QDToast.show(QDUIComponentActionSheetActivity.this, "点击了举报", Toast.LENGTH_SHORT);
                                        break;
                                    case 2:
                                        QDToast.show(QDUIComponentActionSheetActivity.this, "点击了填写地址", Toast.LENGTH_SHORT);
                                        break;
                                    case 3:
                                        QDToast.show(QDUIComponentActionSheetActivity.this, "点击了加入书单", Toast.LENGTH_SHORT);
                                        break;
                                }
                            });
                    shareDialog.showDialog();
                    break;
                }
                case 2: {
                    OptionListDialog listDialog = new OptionListDialog(this);
                    listDialog.setItems(mTitles);
                    listDialog.setDialogTitle("标题");
                    // Passes 1, the index of the second entry of mTitles.
                    listDialog.setSelectedIndex(1);
                    listDialog.showDialog();
                    // The listener is attached after showDialog, but both run in this main-thread
                    // handler, so it is in place before any tap on the list can be delivered.
                    listDialog.setOnItemClickListener((view1, index) -> {
                        listDialog.dismiss();
                        // Shows index + 1, so the first option reads as item 1 in the centred
                        // toast.
                        QDToast.showAtCenter(QDUIComponentActionSheetActivity.this, "第" + (index + 1) + "项被点击", "", false);
                    });
                    break;
                }
                default:
                    break;
            }
        });
        mRecyclerView.setAdapter(adapter);

        configActivityData(this, new HashMap<>());
    }
}
