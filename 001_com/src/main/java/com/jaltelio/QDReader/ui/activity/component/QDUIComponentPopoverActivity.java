/*
 * Demonstrates a drop-down popup menu whose theme the user picks from a bottom list dialog.
 * onCreate builds the two option labels and the popup item list once. It then wires the top bar's
 * right image button to showPopupWindow and the type row to showTypeSelectDialog. The chosen theme
 * is held in mPopupTheme, written by onTypeSelected and read each time a popup is built, so a new
 * choice applies from the next popup. Taps on the popup's second item flip that item's checked
 * state in the shared mItems list, so the state persists across popups.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.popupwindow.ActionItem;
import com.qd.ui.component.widget.popupwindow.CheckableItem;
import com.qd.ui.component.widget.popupwindow.PopupItem;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.qd.ui.component.widget.QDUITopBar;
import com.qd.ui.component.widget.dialog.QDUIBottomSelectListDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QDUIComponentPopoverActivity extends BaseActivity {

    // 0: white popup, 1: dark popup
    private int mPopupTheme = 0;

    /**
     * Two labels: index 0 maps to theme 0 and index 1 to theme 1 in both onTypeSelected and
     * showTypeSelectDialog.
     */
    private List<String> mOptions;
    /**
     * Built once in onCreate and reused by every popup, so a checked state set on an item carries
     * over to later popups.
     */
    private List<PopupItem> mItems;

    private TextView mTypeDescTextView;

    /**
     * Latest dialog created by showTypeSelectDialog; onTypeSelected dismisses it after a choice.
     */
    private QDUIBottomSelectListDialog mQDUIBottomSelectListDialog;

    public QDUIComponentPopoverActivity() {
        // never true; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_component_popover);
        setStatusColor(ContextCompat.getColor(this, R.color.color_f5f7fa));

        QDUITopBar topBar = findViewById(R.id.top_bar);

        topBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage(v);
            }
        });

        topBar.setTitle("浮层弹框/气泡弹出框/浮出框");
        topBar.setSubTitle("Popover");

        mOptions = new ArrayList<>();
        mOptions.add("白色弹出框");
        mOptions.add("黑色弹出框");

        mItems = createItems();

        topBar.addRightImageButton(R.drawable.vector_gengduo, R.color.color_3b3f47).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });

        mTypeDescTextView = findViewById(R.id.tv_type_desc);
        findViewById(R.id.layout_type_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeSelectDialog(v);
            }
        });

        configActivityData(this, new HashMap<>());
    }

    final void closePage(View v) {
        finish();
    }

    final void showPopupWindow(View view) {
        // A fresh window is built on each tap with the current theme and item list. It is 180dp
        // wide and offset by minus 8dp on x and 10dp on y, each converted through dp2px.
        new QDUIPopupWindow.Builder(this)
                .setWidth(DensityUtil.dp2px(180.0F)).setOffsetX(-DensityUtil.dp2px(8.0F))
                .setOffsetY(DensityUtil.dp2px(10.0F)).setTheme(mPopupTheme).setItemList(mItems)
                .setItemClickListener(new QDUIPopupWindow.OnItemClickListener() {
            @Override
            public boolean onItemClick(QDUIPopupWindow popupWindow, PopupItem item, int position) {
                return toggleCheckedItem(popupWindow, item, position);
            }
        }).build().showAsDropDown(view);
    }

    final boolean toggleCheckedItem(QDUIPopupWindow popupWindow, PopupItem item, int position) {
        // Only position 1, the like item from createItems, toggles, and the cast requires that
        // entry to be a CheckableItem. The method returns false for every position.
        if (position == 1) {
            CheckableItem checkableItem = (CheckableItem) mItems.get(position);
            if (checkableItem.isChecked()) {
                checkableItem.setChecked(false);
            } else {
                checkableItem.setChecked(true);
            }
        }
        return false;
    }

    final void showTypeSelectDialog(View view) {
        // A still-showing earlier dialog is dismissed first, and a new one always replaces the
        // field.
        if (mQDUIBottomSelectListDialog != null && mQDUIBottomSelectListDialog.isShowing()) {
            mQDUIBottomSelectListDialog.dismiss();
        }
        mQDUIBottomSelectListDialog = new QDUIBottomSelectListDialog(this);
        mQDUIBottomSelectListDialog.setTitle("类型");
        mQDUIBottomSelectListDialog.setItemTitles(mOptions);
        // Preselects the current theme: theme 0 selects row 0, and any other value selects row 1.
        mQDUIBottomSelectListDialog.setSelectedPosition(mPopupTheme == 0 ? 0 : 1);
        mQDUIBottomSelectListDialog.setOnItemSelectedListener(new QDUIBottomSelectListDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View v, int realPosition) {
                onTypeSelected(v, realPosition);
            }
        });
        mQDUIBottomSelectListDialog.show();
    }

    final void onTypeSelected(View view, int position) {
        // Any position other than 0 means theme 1. The label lookup below needs position 0 or 1,
        // since mOptions has two entries.
        if (position == 0) {
            mPopupTheme = 0;
        } else {
            mPopupTheme = 1;
        }
        mTypeDescTextView.setText(mOptions.get(position));
        mQDUIBottomSelectListDialog.dismiss();
    }

    private List<PopupItem> createItems() {
        List<PopupItem> items = new ArrayList<>();
        // Order matters: index 1 must stay the like item, because toggleCheckedItem casts and
        // flips mItems.get(1).
        items.add(PopupItem.createSubtitleItem(BookCoverUrls.getCoverUrl(1004608738L), "圣墟", "林远"));
        items.add(PopupItem.createItemWithType(ContextCompat.getDrawable(this, R.drawable.vector_zan),
                ContextCompat.getDrawable(this, R.drawable.vector_zanhou),
                ContextCompat.getColor(this, R.color.color_ed424b),
                "点赞", ActionItem.DEFAULT_TYPE).enableTint());
        items.add(PopupItem.createIconItem(ContextCompat.getDrawable(this, R.drawable.vector_search), "全文搜索")
                .enableTint());
        items.add(PopupItem.createIconItem(ContextCompat.getDrawable(this, R.drawable.vector_shudan), "书单")
                .enableTint());
        items.add(PopupItem.createIconItem(ContextCompat.getDrawable(this, R.drawable.vector_bixin), "比心")
                .enableTint());
        return items;
    }
}
