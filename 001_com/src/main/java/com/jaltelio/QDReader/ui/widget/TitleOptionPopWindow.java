package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.view.View;

/**
 * The options popup of a page's title bar: a PopupMenu whose items carry an icon, shown at the
 * top right below the status bar.
 */
public class TitleOptionPopWindow extends PopupMenu {

    public interface TitleOptionCallback {
        void onItemClick(int position);
    }

    public TitleOptionPopWindow(Context context) {
        super(context);
    }

    public void addItem(String name, int iconResId) {
        addItemWithIcon(name, iconResId);
    }

    public void setOnItemClickListener(TitleOptionCallback callback) {
        setItemSelectListener(callback == null ? null : callback::onItemClick);
    }

    public void show(View anchor, boolean markSelected) {
        showAtTop(anchor, markSelected);
    }

    public void destroy() {
        dismiss();
    }
}
