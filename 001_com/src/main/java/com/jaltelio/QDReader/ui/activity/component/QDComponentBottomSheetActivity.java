/*
 * Builds a demo screen that lists five bottom-sheet variants in a RecyclerView and opens the
 * matching dialog when a row is tapped. onCreate fills the row list, inflates the layout, styles
 * the list, then attaches an adapter whose click listener switches on the tapped position.
 * Positions 0 to 2 open a BottomSheetDialog that differs only in its header, and positions 3 and 4
 * open a ShareDialog with and without extra actions. The order of the row list and the order of
 * the switch cases must stay in step, because the position is the only link between them.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.android.internal.util.Predicate;
import com.qd.ui.component.widget.decoration.DividerDecoration;
import com.qd.ui.component.widget.dialog.BottomSheetDialog;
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
import java.util.Map;

public class QDComponentBottomSheetActivity extends BaseActivity {

    /**
     * Assigned in onCreate only after setContentView has inflated the layout, so it is null before
     * that point.
     */
    private RecyclerView mRecyclerView;

    public QDComponentBottomSheetActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Row model for the list: title goes to tvTitle and subtitle to tvSubTitle in convert. Nothing
     * else reads these fields.
     */
    static class SheetItem {
        public String title;
        public String subtitle;

        public SheetItem(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order of these five entries fixes the positions 0 to 4 that onItemClick switches on.
        // Inserting or reordering a row without changing the switch will open the wrong dialog for
        // that row.
        List<SheetItem> items = new ArrayList<>();
        items.add(new SheetItem("列表式半弹层A", "单行标题"));
        items.add(new SheetItem("列表式半弹层B", "双行标题"));
        items.add(new SheetItem("列表式半弹层C", "说明文字标题"));
        items.add(new SheetItem("图标式半弹层A", "分享+功能"));
        items.add(new SheetItem("图标式半弹层B", "仅分享"));


        showToolbar(true);
        // findViewById on the next line searches the view hierarchy set here, so this call has to
        // come first or the lookup finds nothing.
        setContentView(R.layout.activity_component_bottom_sheet);
        mRecyclerView = findViewById(R.id.recycler_view);

        setTitle("半弹层");
        setSubTitle("ActionSheet / BottomSheet");
        // The divider is one length_1px dimension thick and drawn in color_e6ebf2. The two offsets
        // below inset it by length_16 at both the start and the end.
        DividerDecoration divider = new DividerDecoration(this, 1
                , getResources().getDimensionPixelSize(R.dimen.length_1px),
                ContextCompat.getColor(this, R.color.color_e6ebf2));
        divider.setStartOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        divider.setEndOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The row list is built once and never changed, so the RecyclerView can treat its size as
        // independent of adapter content.
        mRecyclerView.setHasFixedSize(true);


        ComponentItemAdapter<SheetItem> dataAdapter = new ComponentItemAdapter<SheetItem>(this, R.layout.item_debug_component, items) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void convert(ItemViewHolder holder, int position, SheetItem item) {
                holder.setText(R.id.tvTitle, item.title);
                holder.setText(R.id.tvSubTitle, item.subtitle);
                holder.setVisibility(R.id.tvIcon, android.view.View.VISIBLE);
                holder.setVisibility(R.id.imageView, android.view.View.GONE);
            }
        };
        dataAdapter.setOnItemClickListener(new ComponentItemAdapter.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onItemClick(View view, Object item1, int pos) {
                switch (pos) {
                    case 0: {
                        // Builds a titled sheet with three plain actions, then two added through
                        // addItemWithState with opposite boolean pairs. create() must run before
                        // show() to produce the dialog.
                        new BottomSheetDialog.Builder(QDComponentBottomSheetActivity.this)
                                .setTitle("标题")
                                .addItem("操作一")
                                .addItem("操作二")
                                .addItem("操作三")
                                .addItemWithState("操作四", false, true)
                                .addItemWithState("操作五", true, false)
                                .setOnItemClickListener(new BottomSheetDialog.Builder.OnItemClickListener() {
                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(Predicate.class);
                                        }
                                    }

                                    @Override
                                    public void onClick(BottomSheetDialog dialog, android.view.View v
                                            , int position, String title) {
                                        // The sheet is closed first, then a toast reports the
                                        // 1-based index of the action. For example, tapping the
                                        // first action gives position 0 and the text "Item 1".
                                        dialog.dismiss();
                                        QDToast.show(QDComponentBottomSheetActivity.this,
                                                "Item " + (position + 1),
                                                0);
                                    }
                                })
                                .create().show();
                        break;
                    }
                    case 1: {
                        // Same five actions and handler as case 0, with a subtitle added under the
                        // title.
                        new BottomSheetDialog.Builder(QDComponentBottomSheetActivity.this)
                                .setTitle("标题")
                                .setSubTitle("副标题")
                                .addItem("操作一")
                                .addItem("操作二")
                                .addItem("操作三")
                                .addItemWithState("操作四", false, true)
                                .addItemWithState("操作五", true, false)
                                .setOnItemClickListener(new BottomSheetDialog.Builder.OnItemClickListener() {
                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(Predicate.class);
                                        }
                                    }

                                    @Override
                                    public void onClick(BottomSheetDialog dialog, android.view.View v, int position
                                            , String title) {
                                        dialog.dismiss();
                                        QDToast.show(QDComponentBottomSheetActivity.this,
                                                "Item " + (position + 1), 0);
                                    }
                                })
                                .create().show();

                        break;
                    }
                    case 2: {
                        // This variant sets no title; setDeclare supplies the header text instead,
                        // and the actions and handler match case 0.
                        new BottomSheetDialog.Builder(QDComponentBottomSheetActivity.this)
                                .setDeclare("说明文字")
                                .addItem("操作一")
                                .addItem("操作二")
                                .addItem("操作三")
                                .addItemWithState("操作四", false, true)
                                .addItemWithState("操作五", true, false)
                                .setOnItemClickListener(new BottomSheetDialog.Builder.OnItemClickListener() {
                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(Predicate.class);
                                        }
                                    }

                                    @Override
                                    public void onClick(BottomSheetDialog dialog, android.view.View v, int position
                                            , String title) {
                                        dialog.dismiss();
                                        QDToast.show(QDComponentBottomSheetActivity.this
                                                , "Item " + (position + 1),
                                                0);
                                    }
                                })
                                .create().show();

                        break;
                    }

                    case 3: {
                        // The share payload uses a zero BookId, a zero ShareType and an empty
                        // shareOption.
                        ShareItem shareItem = new ShareItem();
                        shareItem.BookId = 0;
                        shareItem.ShareType = 0;
                        shareItem.shareOption = "";

                        // The third constructor argument, true, is the same here as in case 4, so
                        // the two share cases differ only in the extra actions added below.
                        ShareDialog shareDialog = new ShareDialog(QDComponentBottomSheetActivity.this, shareItem, true);

                        // extra actions shown in the share dialog
                        List<ShareMoreItem> shareMoreItems = new ArrayList<>();
                        shareMoreItems.add(new ShareMoreItem(R.drawable.v7_ic_shuaxin_heise, getString
                                (R.string.shuaxin)));
                        shareMoreItems.add(new ShareMoreItem(R.drawable.v7_ic_jubao_heise
                                , getString(R.string.report)));
                        shareMoreItems.add(new ShareMoreItem(R.drawable.v7_ic_dizhi_heise
                                , getString(R.string.tianxie_dizhi)));
                        shareMoreItems.add(new ShareMoreItem(R.drawable.v7_ic_jiarushujia_heise
                                , getString(R.string.add_book_to_booklist)));
                        // setShareMoreItems returns an object that accepts the listener, so the
                        // two calls chain. Inside this anonymous class,
                        // this::onShareMoreItemSelected refers to the listener's own private
                        // method, not to the activity.
                        shareDialog.setShareMoreItems(shareMoreItems)
                                .setOnShareMoreItemClickListener(this::onShareMoreItemSelected);
                        shareDialog.showDialog();
                        break;
                    }
                    case 4: {
                        ShareItem shareItem = new ShareItem();
                        shareItem.BookId = 0;
                        shareItem.ShareType = 0;
                        shareItem.shareOption = "";

                        // No extra actions are attached here, so this share dialog shows only what
                        // ShareDialog itself provides.
                        ShareDialog shareDialog = new ShareDialog(QDComponentBottomSheetActivity.this, shareItem, true);
                        shareDialog.showDialog();
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }

            // Maps the tapped extra action, by its index in shareMoreItems, to a toast naming that
            // action. Any index beyond 3 is ignored by the default case.
            private void onShareMoreItemSelected(View view, ShareMoreItem shareMoreItem, int
                    pos) {
                switch (pos) {
                    case 0: {
                        QDToast.show(QDComponentBottomSheetActivity.this, "点击了刷新"
                                , 0);
                        break;
                    }
                    case 1: {
                        QDToast.show(QDComponentBottomSheetActivity.this, "点击了举报"
                                , 0);
                        break;
                    }
                    case 2: {
                        QDToast.show(QDComponentBottomSheetActivity.this, "点击了填写地址"
                                , 0);
                        break;
                    }
                    case 3: {
                        QDToast.show(QDComponentBottomSheetActivity.this, "点击了加入书单"
                                , 0);
                        break;
                    }
                    default: {
                        break;
                    }
                }

            }
        });
        // The adapter is attached only after its click listener is set, so the first rows shown
        // already respond to taps.
        mRecyclerView.setAdapter(dataAdapter);


        // An empty map is handed to configActivityData together with this activity, after the list
        // is fully set up.
        Map<String, Object> stIdMap = new HashMap<>();
        configActivityData(this, stIdMap);
    }

}
