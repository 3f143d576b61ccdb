/*
 * Demonstrates a popup menu that grows and shrinks by one entry per tap. onAdd and onRemove both
 * go through ensurePopupWindow, so they share one lazily built QDUIPopupWindow whose item list
 * carries over between taps. onAdd appends an item titled from mNumberMap and shows the popup
 * anchored to mAddButton. onRemove drops the last item and dismisses the popup once it is empty.
 * onCreate must run first because it fills mNumberMap and finds mAddButton.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.util.SparseArray;
import android.view.View;

import com.android.internal.util.Predicate;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.popupwindow.PopupItem;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.List;

public class QDUIComponentEditMenuActivity extends BaseActivity {

    /**
     * Maps a zero-based item index to the text that generateTitle appends after its fixed prefix.
     * It is filled once in onCreate with keys 0 to 5.
     */
    private SparseArray<String> mNumberMap = new SparseArray<>();
    /**
     * Null until the first onAdd or onRemove, then built once and reused.
     */
    private QDUIPopupWindow mPopupWindow;
    private QDUIButton mAddButton;
    private QDUIButton mRemoveButton;

    public QDUIComponentEditMenuActivity() {
        // Never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_component_edit_menu);
        setStatusColor(ContextCompat.getColor(this, R.color.color_f5f7fa));
        QDUITopBar topBar = (QDUITopBar) findViewById(R.id.top_bar);
        topBar.getBackView().setOnClickListener(v -> onBackClick(v));
        topBar.setTitle("编辑菜单");
        topBar.setSubTitle("EditMenu");


        mNumberMap.put(0, "一");
        mNumberMap.put(1, "二");
        mNumberMap.put(2, "三");
        mNumberMap.put(3, "四");
        mNumberMap.put(4, "五");
        mNumberMap.put(5, "六");


        mAddButton = (QDUIButton) findViewById(R.id.btn_add);
        mRemoveButton = (QDUIButton) findViewById(R.id.btn_remove);

        configActivityData(this, new HashMap<>());
    }

    final void onBackClick(View view) {
        finish();
    }

    public void onAdd(View view){
        ensurePopupWindow();
        List<PopupItem> menuItemList = mPopupWindow.getMenuItems();
        // A null item list counts as empty, so the first item gets index 0.
        int size = menuItemList == null ? 0 : menuItemList.size();
        // Caps the menu at five items, so the new item's index runs from 0 to 4 and key 5 of
        // mNumberMap is never requested here. With five items present, the tap does nothing.
        if(size < 5){
            mPopupWindow.addItem(PopupItem.createIconItem(null, generateTitle(size)));
            // The popup is shown only when it is hidden, so adding to an open popup does not call
            // showAtAnchor again.
            if(!mPopupWindow.isShowing()) {
                mPopupWindow.showAtAnchor(mAddButton, -1);
            }
        }
    }

    public void onRemove(View view){
        ensurePopupWindow();
        List<PopupItem> menuItemList = mPopupWindow.getMenuItems();
        if(menuItemList != null && !menuItemList.isEmpty()){
            mPopupWindow.removeItem(menuItemList.get(menuItemList.size() - 1));
        }

        // The list is fetched again so the emptiness check sees the state after removal.
        menuItemList = mPopupWindow.getMenuItems();
        if(menuItemList == null || menuItemList.isEmpty()){
            if(mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    }

    private void ensurePopupWindow(){
        if(mPopupWindow == null){
            // dpToPx turns the 48 dp vertical offset into pixels for the current screen.
            mPopupWindow = new QDUIPopupWindow.Builder(this)
                    .setPosition(1)
                    .setShowArrow(false)
                    .setAlignment(1)
                    .setOffsetY(DisplayUtil.dpToPx(48.0F))
                    .setDimBehind(false)
                    .build();
        }
    }

    private String generateTitle(int index) {
        // A key that is missing falls back to "?" through SparseArray.get's default. For example,
        // index 2 gives the prefix followed by the value stored under key 2.
        return "标" + mNumberMap.get(index, "?");
    }

}
