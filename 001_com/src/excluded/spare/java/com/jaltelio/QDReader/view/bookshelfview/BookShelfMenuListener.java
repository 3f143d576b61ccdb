/*
 * Handles taps on the bookshelf's more-menu by mapping each index built in
 * BookShelfView.showPopupMenu to an action. The actions are toggling the list, display or sort
 * type through BookShelfView with a matching BookShelfActionListener, switching night mode, or
 * starting one of several activities. Each branch ends by calling openPage with a string resource
 * on the host activity. Indices outside 0 to 7 fall through the switch and do nothing.
 */
package com.jaltelio.QDReader.view.bookshelfview;

import android.content.Intent;

import com.jaltelio.QDReader.BookShelfActivity;
import com.jaltelio.QDReader.BrowserHistoryActivity;
import com.jaltelio.QDReader.FileBrowserActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.SweepActivity;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.stat.EventTracker;
import com.jaltelio.QDReader.view.MoreMenuItemListener;

class BookShelfMenuListener implements MoreMenuItemListener {
    final BookShelfView bookShelfView;

    BookShelfMenuListener(BookShelfView view) {
        this.bookShelfView = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }

    }

    @Override
    public void onItemSelected(int i) {
        switch (i) {
            case 0:
                // toggleListType calls this callback's onRefresh after saving the flipped
                // SettingListType, and that call rebuilds the adapters.
                bookShelfView.toggleListType(new ListTypeChangeCallback(this));
                break;
            case 1:
                // nightMode is read after the toggle, so a value of 1 reports qd_A13 and any other
                // value reports qd_A14.
                bookShelfView.activity.toggleNightMode();
                bookShelfView.activity.openPage(bookShelfView.activity.nightMode == 1 ? bookShelfView.activity.getString(R.string.qd_A13) : bookShelfView.activity.getString(R.string.qd_A14), false);
                break;
            case 2:
                Intent fileIntent = new Intent();
                fileIntent.setClass(bookShelfView.activity, FileBrowserActivity.class);
                bookShelfView.activity.startActivity(fileIntent);
                bookShelfView.activity.openPage(bookShelfView.activity.getString(R.string.qd_A15), false);
                break;
            case 3:
                Intent scanIntent = new Intent();
                scanIntent.setClass(bookShelfView.activity, SweepActivity.class);
                bookShelfView.activity.startActivity(scanIntent);
                bookShelfView.activity.openPage(bookShelfView.activity.getString(R.string.qd_A16), false);
                break;
            case 4:
                Intent editIntent = new Intent();
                editIntent.setClass(bookShelfView.activity, BookShelfActivity.class);
                // This activity is started for a result with request code 5002, so the answer
                // arrives at the host activity; the extra keyed by the IsEdit string is set to
                // true.
                editIntent.putExtra(bookShelfView.activity.getString(R.string.IsEdit), true);
                bookShelfView.activity.startActivityForResult(editIntent, 5002);
                bookShelfView.activity.openPage(bookShelfView.activity.getString(R.string.qd_A17), false);
                break;
            case 5:
                // toggleDisplayType can refuse and return early with a toast, and in that case
                // this callback's onEditEnd is never called.
                bookShelfView.toggleDisplayType(new DisplayTypeChangeCallback(this));
                break;
            case 6:
                // toggleSortType calls onEditStart on this callback after it writes the new sort
                // setting.
                bookShelfView.toggleSortType(new SortTypeChangeCallback(this));
                break;
            case 7:
                // Event A37 is logged before the browsing history activity is started.
                EventTracker.track(true, -1L, -1L, null, "A37");
                Intent browserIntent = new Intent();
                browserIntent.setClass(bookShelfView.activity, BrowserHistoryActivity.class);
                bookShelfView.activity.startActivity(browserIntent);
                bookShelfView.activity.openPage(bookShelfView.activity.getString(R.string.qd_A26), false);
                break;
        }
    }

}
