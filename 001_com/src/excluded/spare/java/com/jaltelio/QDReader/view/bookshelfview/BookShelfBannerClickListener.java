/*
 * Handles taps on a book shelf banner. A listener created with type "cepingtuan", in any letter
 * case, opens Urls.getCePingTuanUrl through activity.openBrowser. Any other type, null included,
 * opens the view's actionUrl as a URI, and a tap does nothing when that URL is null or empty.
 */
package com.jaltelio.QDReader.view.bookshelfview;

import android.text.TextUtils;
import android.view.View;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BookShelfBannerClickListener
        implements android.view.View.OnClickListener
{

    final BookShelfView bookShelfView;
    final String type;

    BookShelfBannerClickListener(BookShelfView view, String type)
    {
        super();
        bookShelfView = view;
        this.type = type;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public void onClick(View view)
    {
        if ("cepingtuan".equalsIgnoreCase(type))
            bookShelfView.activity.openBrowser(Urls.getCePingTuanUrl());
        else if (!TextUtils.isEmpty(bookShelfView.actionUrl))
            bookShelfView.activity.openUri(bookShelfView.actionUrl);
    }
}
