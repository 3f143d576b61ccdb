/*
 * Reacts to check-in status refreshes for a BookShelfView by writing straight into that view's
 * fields. Both refreshShelf overloads ask CheckInManager whether check-in should be hidden. They
 * then show or hide the fragment's check-in entry and tell the optional checkInCallback whether
 * check-in is available. Only the no-argument overload sets festivalEnabled to true. It also sends
 * two remote notifications when CheckInManager asks for them, through a helper that is stored on
 * the view.
 */
package com.jaltelio.QDReader.view.bookshelfview;

import com.jaltelio.QDReader.components.api.BookShelfLongPressListener;
import com.jaltelio.QDReader.components.api.CheckInManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.bll.helper.RemoteNotifyHelp;
import com.jaltelio.QDReader.service.RemoteNotifyHelp.RemoteNotify;

class BookShelfCheckInStatusCallback
        implements BookShelfLongPressListener
{

    final BookShelfView bookShelfView;

    BookShelfCheckInStatusCallback(BookShelfView view)
    {
        super();
        bookShelfView = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public void refreshShelf()
    {
        bookShelfView.festivalEnabled = true;
        // The visibility values 0 and 8 passed below match Android's View.VISIBLE and View.GONE.
        if (!CheckInManager.getInstance().shouldHideCheckIn())
        {
            // The entry is made visible only while the fragment reports check-in state 0; any
            // other state leaves its visibility as it was.
            if (bookShelfView.fragment.getCheckInState() == 0)
                bookShelfView.fragment.setCheckInVisibility(0);
            if (bookShelfView.checkInCallback != null)
                bookShelfView.checkInCallback.setCheckInAvailable(true);
        } else
        {
            bookShelfView.fragment.setCheckInVisibility(8);
            if (bookShelfView.checkInCallback != null)
                bookShelfView.checkInCallback.setCheckInAvailable(false);
        }
        if (CheckInManager.getInstance().shouldUpdateNotify())
        {
            // The helper is created on first need with the application context, then kept on the
            // view and reused by later refreshes.
            if (bookShelfView.remoteNotifyHelper == null)
                bookShelfView.remoteNotifyHelper = new RemoteNotifyHelp(bookShelfView.activity.getApplicationContext());
            bookShelfView.remoteNotifyHelper.handleNotify(Integer.valueOf(RemoteNotify.TYPE_ADDCHECKAWARD.getValue()));
            bookShelfView.remoteNotifyHelper.handleNotify(Integer.valueOf(RemoteNotify.TYPE_NEWUSER_NO_CHECK_IN_SEVENTH.getValue()));
        }
    }

    @Override
    public void refreshShelf(String message)
    {
        bookShelfView.festivalEnabled = false;
        if (!CheckInManager.getInstance().shouldHideCheckIn())
        {
            if (bookShelfView.fragment.getCheckInState() == 0 && bookShelfView.festivalEnabled)
                bookShelfView.fragment.setCheckInVisibility(0);
            if (bookShelfView.checkInCallback != null)
                bookShelfView.checkInCallback.setCheckInAvailable(true);
            return;
        } else
        {
            bookShelfView.fragment.setCheckInVisibility(8);
            if (bookShelfView.checkInCallback != null)
                bookShelfView.checkInCallback.setCheckInAvailable(false);
            return;
        }
    }
}
