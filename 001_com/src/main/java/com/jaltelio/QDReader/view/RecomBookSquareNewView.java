package com.jaltelio.QDReader.view;

import android.content.Context;

import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.component.user.QDUserManager;

/**
 * The "new" page of the book-list square: the latest published book lists (the guest form of the
 * request when nobody is signed in).
 */
public class RecomBookSquareNewView extends RecomBookSquareListView {

    public RecomBookSquareNewView(Context context) {
        super(context);
    }

    @Override
    String getUrl(int page, int size) {
        return Urls.getNewBookListUrl(QDUserManager.getInstance().isLogin(), size, page);
    }
}
