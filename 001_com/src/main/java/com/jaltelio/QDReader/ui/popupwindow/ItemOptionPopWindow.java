package com.jaltelio.QDReader.ui.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.jaltelio.QDReader.ui.widget.PopupMenu;

import java.util.List;

/**
 * The options of one list item (a long-pressed reply: delete or report), a PopupMenu dropped
 * down from the pressed item.
 */
public class ItemOptionPopWindow extends PopupMenu {

    public interface ItemOptionCallback {
        void onItemClick(int position);
    }

    public ItemOptionPopWindow(Context context) {
        super(context);
    }

    /**
     * Replaces the options; selectedIndex is the menu's selected item.
     */
    public void setItems(List<String> items, int selectedIndex, ItemOptionCallback callback) {
        clearItems();
        if (items != null) {
            for (String item : items) {
                addItem(item);
            }
        }
        setSelectedIndex(selectedIndex);
        setItemSelectListener(callback == null ? null : callback::onItemClick);
    }

    public void show(View anchor) {
        show(anchor, false, true, Gravity.TOP, 0, 0);
    }
}
