/*
 * Handles the end of a display-type switch: onEditEnd discards both shelf adapters, rereads the
 * saved display type and, unless that type is 1 with no group items, hides the check-in layout,
 * resets the scroll offset and asks the presenter to reload. The other two callbacks do nothing.
 */
package com.jaltelio.QDReader.view.bookshelfview;

import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class DisplayTypeChangeCallback implements BookShelfActionListener {
    final BookShelfMenuListener menuListener;

    DisplayTypeChangeCallback(BookShelfMenuListener listener) {
        this.menuListener = listener;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onEditStart() {
    }

    @Override
    public void onEditEnd() {
        // The adapters are dropped even when the reload below is skipped.
        menuListener.bookShelfView.listAdapter = null;
        menuListener.bookShelfView.gridAdapter = null;
        // toggleDisplayType saves the setting before calling onEditEnd, so this reads the newly
        // chosen type; a non-numeric stored value makes Integer.valueOf throw.
        int displayType = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingDisplayType", "0"));
        // Type 1 without group items only shows a toast. The list is not reloaded and the check-in
        // state is left as is.
        if (!menuListener.bookShelfView.hasBookItems() && displayType == 1) {
            QDToast.Show(menuListener.bookShelfView.activity, menuListener.bookShelfView.activity.getString(R.string.zanwu_fenzu), 1, DensityUtil.getToastOffset(menuListener.bookShelfView.activity));
        } else {
            menuListener.bookShelfView.fragment.setCheckLayoutVisibility(View.GONE);
            menuListener.bookShelfView.festivalOffset = 0;
            if (menuListener.bookShelfView.presenter != null) {
                // Source 0 is the value refreshAfterSync treats as a non-pull refresh.
                menuListener.bookShelfView.presenter.loadData(0, 0);
            }
        }

    }
}
