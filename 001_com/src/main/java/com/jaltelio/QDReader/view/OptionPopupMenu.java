package com.jaltelio.QDReader.view;

import android.content.Context;
import android.view.View;

import com.jaltelio.QDReader.ui.widget.PopupMenu;

/**
 * The app's popup menu (ui.widget.PopupMenu) under the older names its first callers use.
 */
public class OptionPopupMenu extends PopupMenu {

    public OptionPopupMenu(Context context) {
        super(context);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        setItemSelectListener(listener == null ? null : listener::onItemClick);
    }

    public void showAt(View parent, boolean markSelected, boolean asDropDown, int gravity, int x, int y) {
        show(parent, markSelected, asDropDown, gravity, x, y);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
